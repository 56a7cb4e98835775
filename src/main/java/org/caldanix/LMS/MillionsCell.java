/*
 * Double cell showing its source's number divided by a million to three decimals, so 2500000
 * becomes "2.500"; text it cannot parse clears it without notifying.
 */
package org.caldanix.LMS;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;

public class MillionsCell extends DoubleCell 
{

    @Override
    public void stateChanged(ChangeEvent event) 
    {
        CellBase base = (CellBase)event.getSource();
        try
        {
            double v = Double.valueOf(base.getValueAsString());
            setValue(String.format("%.3f",v/1E06),true);
        }
        catch(Exception exc)
        {
            setValue(null,false);
        }      
    }

}
