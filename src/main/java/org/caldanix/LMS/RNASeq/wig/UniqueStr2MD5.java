/*
 * Looks up, on each change from the MD5 source, the checksum for the file name held in the
 * UniqueStr2 input and stores it in this text cell.
 */
package org.caldanix.LMS.RNASeq.wig;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.TextCell;

public class UniqueStr2MD5 extends TextCell {

    public UniqueStr2MD5() {
        inputs.put("UniqueStr2",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        MD5sum md5s = (MD5sum)e.getSource();
        String filename = inputs.get("UniqueStr2").getValueAsString();
        // The lookup is skipped while the file name is still empty.
        if ( !filename.equals("")) {
            String md = md5s.getMD5(filename);
            setValue(md);
        }
    }

}
