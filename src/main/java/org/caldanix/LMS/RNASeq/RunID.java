package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * Builds a run identifier from the UserName and Library inputs plus the value of the cell that
 * raised the change.
 */
public class RunID extends TextCell {

    public RunID () {

        super();

        inputs.put("UserName", null);
        inputs.put("Library", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        CellBase runPart = (CellBase)e.getSource();
        String runPartName = runPart.getValueAsString();
        String library = inputs.get("Library").getValueAsString();
        // Either input being empty leaves the value unchanged.
        if (library.equals("")) return;
        String un = inputs.get("UserName").getValueAsString();
        if (un.equals("")) return;
        // For example, user "u1", library "L1" and part "2" give "u1_L1_2".
        setValue(String.format("%s_%s_%s",un,library,runPartName));
    }
}
