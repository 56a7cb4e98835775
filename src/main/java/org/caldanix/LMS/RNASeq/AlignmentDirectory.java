/*
 * Builds an alignment directory path of the form <SequenceArchive>/<Reference>_<Aligner> from
 * three input cells, recomputing it on each change event.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class AlignmentDirectory extends TextCell {

    public AlignmentDirectory() {
        inputs.put("Reference", null);
        inputs.put("Aligner", null);
        inputs.put("SequenceArchive", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String archive = inputs.get("SequenceArchive").getValueAsString();
        // Any empty input returns early and keeps the old path. For example, archive /data/s1,
        // reference R and aligner A give /data/s1/R_A.
        if (archive.equals("")) {
            return;
        }
        String reference = inputs.get("Reference").getValueAsString();
        if (reference.equals("")) {
            return;
        }
        String aligner = inputs.get("Aligner").getValueAsString();
        if (aligner.equals("")) {
            return;
        }

        setValue(String.format("%s/%s_%s", archive, reference, aligner));
    }
}
