/*
 * Fills in a shipping destination when a checkbox cell is checked, looking up the checkbox's
 * column header in a fixed map, and clears it when the box is unchecked.
 */
package org.caldanix.LMS.screen;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.BooleanCell;
import org.caldanix.LMS.TextCell;

public class ShipTo extends TextCell
{
    @Override
    public void stateChanged(ChangeEvent ce)
    {
        Object source = ce.getSource();
        if ( source instanceof BooleanCell ) {
            BooleanCell cell = (BooleanCell)source;
            if ( cell.getValueAsString().equals("1")) {
                String address = addressMap.get(cell.getColumnHeader());
                // Headers missing from the map leave the current value as it is.
                if ( address != null ) {
                    setValue(address);
                }
            }
            else {
                setValue("");
            }
        }
    }
    
    /**
     * Each header maps to the same string.
     */
    static final HashMap<String,String> addressMap = new HashMap<String,String>();
    static {
        addressMap.put("CGC","CGC");
        addressMap.put("Yale", "Yale");
    }
}
