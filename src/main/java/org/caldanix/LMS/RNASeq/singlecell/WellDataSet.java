/*
 * A text cell whose value replaces the last underscore-separated part of its WellID input with the
 * value of the cell that raised the change.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class WellDataSet extends TextCell {

    public WellDataSet() {
        super();
        this.inputs.put("WellID",null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String embryo = ((CellBase)event.getSource()).getValueAsString();
        String wellID = this.inputs.get("WellID").getValueAsString();
        // For WellID "Exp_3" and source value "E2", this gives "Exp_E2"; a WellID with no
        // underscore makes lastIndexOf return -1, and substring throws.
        this.setValue(String.format("%s_%s",wellID.substring(0,wellID.lastIndexOf("_")),embryo));
    }

}
