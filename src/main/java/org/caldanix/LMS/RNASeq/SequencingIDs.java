package org.caldanix.LMS.RNASeq;

import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.StringListCell;

/**
 * Copies the list of sequence IDs that an AlignmentIDs source reports into this string-list cell
 * whenever that source changes.
 */
public class SequencingIDs extends StringListCell {
    @Override
    public void stateChanged(ChangeEvent e) {
        AlignmentIDs alignIDs = (AlignmentIDs)e.getSource();
        List<String> seqIDs = alignIDs.getSequenceIds();
        setValue(seqIDs);
    }
}
