/*
 * Integer cell counting the comma-separated pieces in the changed cell's text.
 */
package org.caldanix.LMS;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;

public class StringCount extends IntegerCell
{

    @Override
    public void stateChanged(ChangeEvent event) {
        CellBase base = (CellBase)event.getSource();
        // Empty text counts as 1, and trailing empty pieces are dropped, so "a,b," gives 2.
        String[] tokens = base.getValueAsString().split(",");
        setValue(Integer.toString(tokens.length));
    }

}
