/*
 * Shows the character count of the PlasmidSeq cell that raised the event, so a sequence acgt shows
 * 4.
 */
package org.caldanix.LMS.primer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class Length extends IntegerCell {
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        PlasmidSeq seq = (PlasmidSeq) ce.getSource();
        String s = seq.getValueAsString();
        setValue(Integer.toString(s.length()));
    }

}
