package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * Sets the sequence type to the type field of the Reference that AlignmentReference.getReference
 * returns for the source cell's value.
 */
public class SequenceType extends TextCell {

    @Override
    public void stateChanged(ChangeEvent e) {
        try {
            Reference ref = AlignmentReference.getReference(((CellBase)e.getSource()).getValueAsString());
            setValue(ref.getType());
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
