/*
 * A text cell holding the MD5 of the second fastq archive, fetched from the MD5sum cell that
 * raises the change; an empty archive path leaves the value as it was.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class Fastq2MD5 extends TextCell {

    public Fastq2MD5() {
        inputs.put("Fastq2Archive",null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        MD5sum md5s = (MD5sum)ce.getSource();
        String filename = inputs.get("Fastq2Archive").getValueAsString();
        if (!filename.equals("")) {
            String md = md5s.getMD5(filename);
            this.setValue(md);
        }       
    }
}
