package org.caldanix.LMS.cDNA;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * Generates cDNA IDs in the form: 'RNASampleID_Count'.
 * An example is 'BYL12_1'.
 */
public class cDNA_ID extends TextCell
{
    public cDNA_ID()
    {
        this("");
    }
    
    public cDNA_ID(String id)
    {
        super(id);
        // Both inputs start unbound; no ID is produced until both are connected.
        this.inputs.put("RNASampleID", null);
        this.inputs.put("Count", null);
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        /**
         * Look up the name of the RNA sample.
         */
        CellBase base = this.inputs.get("RNASampleID");
        if (base != null)
        {
            String sampleId = base.getValueAsString();

            /**
             * Look up the sample instance count.
             */
            base = this.inputs.get("Count");
            if (base != null)
            {
                String number = base.getValueAsString();
                // The ID is set only when both parts are non-empty, for example 'BYL12' and '1'
                // give 'BYL12_1'. Otherwise the old value is kept.
                if (!sampleId.equals("") && !number.equals(""))
                    this.setValue(String.format("%s_%s",sampleId,number));
            }
        }        
    }
}
