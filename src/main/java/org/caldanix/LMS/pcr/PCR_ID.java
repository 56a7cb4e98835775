/*
 * Builds a PCR identifier from the RescueID and RescueCount input cells, leaving the current value
 * untouched until both hold text.
 */
package org.caldanix.LMS.pcr;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class PCR_ID extends TextCell {
    
    public PCR_ID() {
        this("");
    }
    
    public PCR_ID(String id) {
        super(id);
        // Both inputs start as null entries and must be wired to cells before any event arrives.
        inputs.put("RescueID", null);
        inputs.put("RescueCount", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        String rescueID = inputs.get("RescueID").getValueAsString();
        if(rescueID.equals("")) {
            return;
        }
        String rescueCount = inputs.get("RescueCount").getValueAsString();
        if(rescueCount.equals("")) {
            return;
        }
        // For example, RescueID R7 and RescueCount 2 give R7_PCR2.
        setValue(String.format("%s_PCR%s", rescueID, rescueCount));
    }

}
