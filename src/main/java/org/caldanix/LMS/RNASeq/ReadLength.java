package org.caldanix.LMS.RNASeq;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * Fills in the read length of a FASTQ archive by asking the source FastqArchiveFile to compute it,
 * once its path points at an existing file.
 */
public class ReadLength  extends TextCell {

    @Override
    public void stateChanged(ChangeEvent e) {
        FastqArchiveFile source = (FastqArchiveFile)e.getSource();
        File f = new File(source.getValueAsString());
        // A blank or unresolved path names no existing file, so the value is left unchanged.
        if (!f.exists()) return;
        try {
            setValue(Integer.toString(source.readLength()));
        } catch (Exception exc) {
            // If reading fails, the trace is printed and the previous value is kept.
            exc.printStackTrace();
        }
    }
}
