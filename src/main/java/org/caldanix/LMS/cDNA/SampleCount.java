package org.caldanix.LMS.cDNA;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.models.cDNAModel;
import org.caldanix.spreadsheet.CellBase;

/**
 * Handles numbering cDNA samples.
 * This allows multiple cDNA samples to be made from a single
 * RNA sample.
 * Start by looking at the RNASampleID field to see if it has been
 * specified. If is has a value then the next number for that sample ID
 * can be computed. 
 */
public class SampleCount extends IntegerCell
{
    public SampleCount()
    {
        this("");
    }
    
    public SampleCount(String id)
    {
        super(id);
        this.inputs.put("RNASampleID", null) ;       
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        /**
         * Look up the name of the RNA sample.
         */
        CellBase base = this.inputs.get("RNASampleID");
        // With no bound RNASampleID cell or an empty sample, the count is left as it is.
        if (base == null)
            return;
        
        String sample = base.getValueAsString();
        if (sample.equals(""))
            return;
        
        /**
         * Get the model for this cell and call the nextcDNA method
         * to compute the number for this sample. 
         */
        cDNAModel sampleModel = (cDNAModel)this.getModel();
        // Requires the cell's model to be a cDNAModel. If nextcDNA throws, the error is printed
        // and nothing is written.
        int cDNA = 0;
        try
        {
            cDNA = sampleModel.nextcDNA(sample, this.getRow());
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            return;
        }
        this.setValue(Integer.toString(cDNA));        
        unlock();
    }
}
