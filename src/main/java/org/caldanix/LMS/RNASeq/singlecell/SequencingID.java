/*
 * A text cell whose value is "platform_well_1", rebuilt from its two inputs whenever one changes.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class SequencingID extends TextCell {

    public SequencingID() {
        super();
        this.inputs.put("Platform",null);
        this.inputs.put("WellID",null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String wellID = this.inputs.get("WellID").getValueAsString();
        // If either input is empty, the value is left unchanged.
        if (wellID.equals("")) return;
        String platform = this.inputs.get("Platform").getValueAsString();
        if (platform.equals("")) return;
        // For example, platform "P" and well "W1" give "P_W1_1", the same stem DemultiplexedFastq
        // uses in its file name.
        this.setValue(String.format("%s_%s_1",platform,wellID));
    }
}
