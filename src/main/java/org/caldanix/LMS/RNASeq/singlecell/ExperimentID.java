/*
 * A text cell whose value joins its Experiment input with the value of whichever cell raised the
 * change, as "name_unique". For example, "Exp1" and "7" give "Exp1_7".
 */
package org.caldanix.LMS.RNASeq.singlecell;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class ExperimentID extends TextCell {

    public ExperimentID() {
        super();
        this.inputs.put("Experiment",null);
        this.inputs.put("Barcode",null);
        this.inputs.put("BarcodeFile",null);
        this.inputs.put("WellBarcodeFile",null);
        this.inputs.put("SequenceFile",null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String unique = ((CellBase)event.getSource()).getValueAsString();
        String name = this.inputs.get("Experiment").getValueAsString();
        // An empty Experiment leaves the value unchanged; the barcode and file inputs play no part
        // in the result.
        if (name.equals(""))return;
        this.setValue(String.format("%s_%s",name,unique));
    }
}
