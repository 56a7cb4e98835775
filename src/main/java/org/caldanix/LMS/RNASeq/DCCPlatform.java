/*
 * Maps the platform text of the cell that fired the change event to an encode: platform term; for
 * example, HiSeq becomes encode:HiSeq2500.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class DCCPlatform extends TextCell
{

    @Override
    public void stateChanged(ChangeEvent event)
    {
        String plat = ((CellBase) event.getSource()).getValueAsString();
        // Any other text, including an empty string, leaves the previous value in place.
        if (plat.equals("MiSeq"))
        {
            this.setValue("encode:MiSeq");
        }
        else if (plat.equals("HiSeq"))
        {
            setValue("encode:HiSeq2500");
        }
        else if (plat.equals("NextSeq"))
        {
            setValue("encode:NextSeq500");
        }
    }

}
