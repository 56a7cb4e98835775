/*
 * Adds the unique and multi-locus percentage input cells and stores the sum, rounded to two
 * decimals, as text each time a change event arrives.
 */
package org.caldanix.LMS.RNASeq.star;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class PercentUniqueAndMulti extends TextCell {

    public PercentUniqueAndMulti() {
        inputs.put("%Unique(Genome)",null);
        inputs.put("%Multi(Genome)",null);    
    }
    @Override
    public void stateChanged(ChangeEvent e) {
        // Nothing is computed until both inputs are wired.
        if(inputs.get("%Unique(Genome)") == null || inputs.get("%Multi(Genome)") == null) {
            return;
        }
        try {
            double uni = Double.valueOf(inputs.get("%Unique(Genome)").getValueAsString());
            double multi = Double.valueOf(inputs.get("%Multi(Genome)").getValueAsString());
            // For example, 85.10 and 5.236 give 90.336, which is stored as 90.34.
            String v = String.format("%.2f", uni + multi);
            setValue(v);
        }
        catch(Exception exc) {}
    }

}
