/*
 * Shows the right primer edge of the DNA cell that raised the event, writing empty text when
 * getRightPrimerEdge reports -1 for no match.
 */
package org.caldanix.LMS.primer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class RightEdge  extends IntegerCell {

    @Override
    public void stateChanged(ChangeEvent event) {
        DNA dnaCell = (DNA)event.getSource();
        int edge = dnaCell.getRightPrimerEdge();
        if(edge == -1) {
            super.setValue("");
        }
        else {
            super.setValue(Integer.toString(edge));
        }
    }
 
}
