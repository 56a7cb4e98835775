/*
 * Text cell that forms a thaw ID as StrainID_ThawNo whenever a change arrives, once both input
 * cells are bound.
 */
package org.caldanix.LMS.thaw;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * ID for a thaw
 * StrainID_ThawNo
 */
public class ThawID extends TextCell {

    public ThawID() {
        this("");
    }
    
    public ThawID(String id) {
        super(id);
        inputs.put("StrainID", null);
        inputs.put("ThawNo", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        CellBase base = inputs.get("StrainID");
        if(base != null) {
            String strainID = base.getValueAsString();
            base = inputs.get("ThawNo");
            if(base != null) {
                String thawNo = base.getValueAsString();
                // Values are not checked for emptiness: strain "RW12" and thaw number "3" give
                // "RW12_3", while an empty thaw number gives "RW12_".
                setValue(strainID + "_" + thawNo);
            }
        }
    }
    
}
