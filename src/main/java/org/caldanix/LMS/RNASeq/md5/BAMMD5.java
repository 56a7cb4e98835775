/*
 * A text cell holding the MD5 of the BAM input's path, taken from the MD5sum cell that raises the
 * change; an empty BAM path leaves the value unchanged.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class BAMMD5 extends TextCell {

    public BAMMD5() {
        inputs.put("BAM", null);
        inputs.put("MD5s", null);
    }
    @Override
    public void stateChanged(ChangeEvent ce) {
        MD5sum md5 = (MD5sum)ce.getSource();
        String file = inputs.get("BAM").getValueAsString();
        if ( !file.equals("")) {
            this.setValue(md5.getMD5(file));
        }
    }
}
