/*
 * Divides the event source's integer value by the count in the #Reads input, multiplies by 100 and
 * stores the result with two decimals.
 */
package org.caldanix.LMS.RNASeq.star;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;
import org.caldanix.LMS.IntegerCell;

public class PercentrRNA extends DoubleCell {

    public PercentrRNA() {
        inputs.put("#Reads",null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Returns early until #Reads is wired and holds a non-empty value.
        if(inputs.get("#Reads") == null) {
            return;
        }
        if(inputs.get("#Reads").getValueAsString().equals("")) {
            return;
        }
        try {
            int n = ((NumberReads)inputs.get("#Reads")).getValueAsInteger();
            int r = ((IntegerCell)e.getSource()).getValueAsInteger();
            // A zero on either side leaves the old value unchanged; otherwise, for example, 2500
            // over 100000 gives 2.50.
            if ( r != 0 && n != 0) {
                double v = 100.0 * r / n;
                setValue(String.format("%.2f", v));
            }
        } catch(Exception exc) {
        }
    }
}
