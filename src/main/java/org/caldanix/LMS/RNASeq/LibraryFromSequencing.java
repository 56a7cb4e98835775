package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * Sets the library identifier from a SequencingID cell by taking the result of that cell's
 * libraryID whenever it changes.
 */
public class LibraryFromSequencing extends TextCell {

    @Override
    public void stateChanged(ChangeEvent e) {
        SequencingID source = (SequencingID)e.getSource();
        setValue(source.libraryID(),true);
    }

}
