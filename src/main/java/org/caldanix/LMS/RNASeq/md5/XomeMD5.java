/*
 * A text cell holding the MD5 the sending MD5sum cell reports for the XomeBAM input's path, set on
 * every change even when that path is empty.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class XomeMD5 extends TextCell {

    public XomeMD5() {
        inputs.put("XomeBAM", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        MD5sum md5s = (MD5sum)ce.getSource();
        String filename = inputs.get("XomeBAM").getValueAsString();
        String md = md5s.getMD5(filename);
        this.setValue(md);
    }
}
