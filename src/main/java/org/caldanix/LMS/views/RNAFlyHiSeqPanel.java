/*
 * Adds nothing to RNAHiSeqPanel and inherits all its behaviour.
 */
package org.caldanix.LMS.views;

public class RNAFlyHiSeqPanel extends RNAHiSeqPanel {
}
