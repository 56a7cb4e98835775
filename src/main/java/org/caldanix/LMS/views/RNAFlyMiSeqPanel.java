/*
 * Adds nothing to RNAMiSeqPanel and inherits all its behaviour.
 */
package org.caldanix.LMS.views;

public class RNAFlyMiSeqPanel extends RNAMiSeqPanel 
{
    
}
