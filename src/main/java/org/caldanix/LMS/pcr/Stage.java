/*
 * Copies the stage number of the PCRSummary that raised the change event into this integer cell as
 * text.
 */
package org.caldanix.LMS.pcr;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class Stage extends IntegerCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        PCRSummary summary = (PCRSummary)ce.getSource();
        setValue(Integer.toString(summary.getStage()));
    }
 
}
