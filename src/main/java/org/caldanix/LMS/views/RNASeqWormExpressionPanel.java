/*
 * Adds nothing to ExpressionPanel and inherits all its behaviour.
 */
package org.caldanix.LMS.views;

import org.caldanix.LMS.views.RNASeq.ExpressionPanel;

public class RNASeqWormExpressionPanel extends ExpressionPanel {
}
