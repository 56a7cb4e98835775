/*
 * Resolves the path of the second read file from the Directory and SequencingID inputs. It sets
 * the path only when the read-2 archive file built by archiveFilename already exists.
 */
package org.caldanix.LMS.RNASeq;

import java.io.File;

import javax.swing.event.ChangeEvent;

public class Fastq2ArchiveFile extends FastqArchiveFile {

    @Override
    public void stateChanged(ChangeEvent e) {

        String directory = inputs.get("Directory").getValueAsString();
        String seqID = inputs.get("SequencingID").getValueAsString();
        if (directory.equals("") || seqID.equals("")) return;
        File f = new File(directory,archiveFilename(seqID,2,false));
        // There is no fallback here. A missing file leaves the value unchanged, which keeps the
        // field empty for single-ended runs.
        if (f.exists()) {
            setValue(f.getPath());
        }
    }

}
