/*
 * Copies the gene name from the PCRSummary that raised the change event; any other event source
 * fails the cast.
 */
package org.caldanix.LMS.pcr;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class Gene extends TextCell {
    
    public Gene() {
        super();
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        PCRSummary summary = (PCRSummary)ce.getSource();
        setValue(summary.getGene());
    }

}
