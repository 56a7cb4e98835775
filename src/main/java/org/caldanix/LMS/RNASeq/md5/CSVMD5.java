/*
 * A text cell that takes the MD5 of the CSVFile input's path from the sending MD5sum cell; an
 * empty path or an empty checksum keeps the earlier value.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class CSVMD5 extends TextCell {

    public CSVMD5() {
        this.inputs.put("CSVFile", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        MD5sum md5s = (MD5sum) e.getSource();
        String csv = this.inputs.get("CSVFile").getValueAsString();
        if (csv.equals("")) {
            return;
        }
        String md = md5s.getMD5(csv);
        if ( md.equals("")) return;
        this.setValue(md);
    }
}
