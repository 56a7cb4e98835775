/*
 * Fills the cell with the next count for the row's cDNA_ID, asked of whichever of the two MiSeq
 * model types owns the sheet, each time an input cell changes.
 */
package org.caldanix.LMS.miseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.models.FlyMiSeqModel;
import org.caldanix.LMS.models.MiSeqModel;
import org.caldanix.spreadsheet.CellBase;

public class cDNACount extends IntegerCell
{
    public cDNACount()
    {
        this("");
    }
    
    public cDNACount(String id)
    {
        super(id);
        
        inputs.put("cDNA_ID",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent ce){
        // Returns with the value unchanged when no cDNA_ID cell is linked or it holds an empty
        // string.
        CellBase base = inputs.get("cDNA_ID");
        if (base == null){
            return;
        }

        String sample = base.getValueAsString();
        if (sample.equals("")){
            return;
        }
        // Stays 0, and "0" is written, when the model is neither MiSeq type; nothing is written when nextCount throws.
        int count = 0;
        if (getModel() instanceof MiSeqModel){
            MiSeqModel miseqModel = (MiSeqModel)getModel();
            try
            {
                count = miseqModel.nextCount(sample,this.getRow());
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
                return;
            }
        } else {
            // Checked only when the model is not a MiSeqModel; both branches pass the same sample
            // and this cell's row to nextCount.
            if (getModel() instanceof FlyMiSeqModel){
                FlyMiSeqModel miseqModel = (FlyMiSeqModel)getModel();
                try
                {
                    count = miseqModel.nextCount(sample,this.getRow());
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                    return;
                }
            } 
        }
        setValue(Integer.toString(count));
        // Reached only after a value is written; the early returns skip it.
        unlock();
    }
}
