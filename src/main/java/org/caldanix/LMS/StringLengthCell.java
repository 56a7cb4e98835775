/*
 * Integer cell showing the length of the changed cell's string value, which for a TextCell is the
 * trimmed text.
 */
package org.caldanix.LMS;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;

public class StringLengthCell extends IntegerCell 
{

    @Override
    public void stateChanged(ChangeEvent ce) 
    {
        CellBase source = (CellBase)ce.getSource();
        String v = source.getValueAsString();
        setValue(Integer.toString(v.length()));
    }

}
