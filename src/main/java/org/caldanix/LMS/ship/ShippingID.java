/*
 * Builds a shipping ID from the Destination, Strain and Request input cells, joined as
 * destination_strain_request; for example "Yale", "N2" and "7" give "Yale_N2_7".
 */
package org.caldanix.LMS.ship;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class ShippingID extends TextCell {
    
    public ShippingID() {
        inputs.put("Destination", null);
        inputs.put("Strain", null);
        inputs.put("Request", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Each of the three inputs must be bound before a change arrives, because the lookups are
        // not null-checked; any empty value returns early and keeps the previous ID.
        CellBase base = inputs.get("Strain");
        String strain = base.getValueAsString();
        if(strain.equals("")) {
            return;
        }
        base = inputs.get("Destination");
        String dest = base.getValueAsString();
        if(dest.equals("")) {
            return;
        }
        base = inputs.get("Request");
        String req = base.getValueAsString();
        if(req.equals("")) {
            return;
        }
        
        setValue(dest + "_" + strain + "_" + req);
    }
    

}
