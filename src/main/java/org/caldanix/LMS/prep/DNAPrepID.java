/*
 * Joins the DNA ID and Prep No input cells with an underscore, so F12 and 3 give F12_3. While
 * either input is unwired or empty, the cell keeps its last value.
 */
package org.caldanix.LMS.prep;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class DNAPrepID extends TextCell {

    public DNAPrepID() {
        this("");
    }
    
    public DNAPrepID(String id) {
        super(id);
        inputs.put("DNA ID", null);
        inputs.put("Prep No", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        CellBase base = inputs.get("DNA ID");
        if(base != null) {
            String dnaId = base.getValueAsString();
            base = inputs.get("Prep No");
            if(base != null) {
                String prep = base.getValueAsString();
                if(!dnaId.equals("") && !prep.equals("")) {
                    setValue(dnaId + "_" + prep);
                }
            }
        }
    }

}
