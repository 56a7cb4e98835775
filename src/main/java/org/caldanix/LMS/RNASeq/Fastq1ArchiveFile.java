/*
 * Resolves the path of the first read file of a sequencing run from the Directory and SequencingID
 * inputs. It prefers the archive name built by archiveFilename for read 1. If that file is
 * missing, it falls back to any gzip file in the directory whose name contains "pair1".
 */
package org.caldanix.LMS.RNASeq;

import java.io.File;

import javax.swing.event.ChangeEvent;

public class Fastq1ArchiveFile extends FastqArchiveFile {

    @Override
    public void stateChanged(ChangeEvent e) {

        String directory = inputs.get("Directory").getValueAsString();
        String seqID = inputs.get("SequencingID").getValueAsString();
        // Both inputs are needed to build a path. If either is empty, the value is left unchanged.
        if (directory.equals("") || seqID.equals("")) return;
        File f = new File(directory,archiveFilename(seqID,1,false));
        if (f.exists()) {
            setValue(f.getPath());
            return;
        }
        // File.list gives no fixed order, so when several files match, which one is picked is not
        // fixed. If the directory lists but nothing matches, the value stays as it was.
        String contents[] = new File(directory).list();
        if (contents != null) {
            for (String fName : contents) {
                if (fName.contains("pair1") && fName.endsWith(".gz")) {
                    setValue(new File(directory,fName).getPath());
                    return;
                }
            }
        } else {
            // The directory could not be listed, so the expected path is stored even though that
            // file does not exist.
            setValue(f.getPath());
        }
    }
}
