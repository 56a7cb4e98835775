/*
 * Copies the WBGene value of the PCRSummary that raised the change event into this text cell.
 */
package org.caldanix.LMS.pcr;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class WBGene extends TextCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        PCRSummary summary = (PCRSummary)ce.getSource();
        setValue(summary.getWBGene());
    }
 
}
