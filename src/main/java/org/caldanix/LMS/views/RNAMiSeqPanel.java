/*
 * Adds nothing to RNASeqAlignmentPanel and inherits all its behaviour.
 */
package org.caldanix.LMS.views;

public class RNAMiSeqPanel extends RNASeqAlignmentPanel 
{
    
}
