/*
 * A text cell holding the MD5 the sending MD5sum cell gives for the BigWig input's path, looked up
 * even when that path is empty.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class BigWigMD5 extends TextCell {

    public BigWigMD5() {
        inputs.put("BigWig",null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        MD5sum md5s = (MD5sum)ce.getSource();
        String filename = inputs.get("BigWig").getValueAsString();
        String md = md5s.getMD5(filename);
        this.setValue(md);
    }
}
