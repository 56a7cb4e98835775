/*
 * Turns two named input cells into a MiSeq identifier and shows it as text. Whenever a change
 * arrives, it rewrites its value, but only once both inputs are bound and hold text.
 */
package org.caldanix.LMS.miseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class MiSeqID extends TextCell
{
    public MiSeqID()
    {
        this("");
    }

    public MiSeqID(String id)
    {
        super(id);
        
        // Both input slots start unbound, so stateChanged does nothing until cells are placed
        // under exactly these keys.
        inputs.put("cDNA_ID",null);
        inputs.put("Count",null);

    }

    @Override
    public void stateChanged(ChangeEvent ce)
    {
        CellBase base = inputs.get("cDNA_ID");
        if (base != null){
            String id = base.getValueAsString();
            base = inputs.get("Count");
            if (base != null){
                String number = base.getValueAsString();
                if (!id.equals("") && !number.equals("")){
                    // With cDNA_ID "C12" and Count "3" the value becomes "MiSeq_C12_3"; an empty
                    // input leaves the previous value as it was.
                    setValue(String.format("MiSeq_%s_%s", id,number));
                }
            }   
        }
    }
}
