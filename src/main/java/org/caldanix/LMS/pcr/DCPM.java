/*
 * Shows a PCRSummary's DCPM value as text, refreshed on each change event from that summary.
 */
package org.caldanix.LMS.pcr;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class DCPM extends DoubleCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        PCRSummary summary = (PCRSummary)ce.getSource();
        setValue(Double.toString(summary.getDCPM()));
    }
 
}
