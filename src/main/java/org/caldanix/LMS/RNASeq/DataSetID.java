/*
 * Builds a data set identifier whenever a watched cell changes. It joins the value of the
 * DataSetName input with the value of the cell that raised the event.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class DataSetID  extends TextCell {

    public DataSetID () {

        super();

        inputs.put("DataSetName", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        CellBase dsPart = (CellBase)e.getSource();
        String dsPartName = dsPart.getValueAsString();
        String nameVal = inputs.get("DataSetName").getValueAsString();
        // An empty DataSetName leaves the current value in place, so no identifier is formed until
        // a name exists.
        if (nameVal.equals("")) return;
        // For example, the name "Embryo" and the part "3" give "Embryo_DS3". Only the part comes
        // from the event source.
        setValue(String.format("%s_DS%s", nameVal, dsPartName));
    }
}
