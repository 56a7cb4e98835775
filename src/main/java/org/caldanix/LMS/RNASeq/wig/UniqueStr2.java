/*
 * Scans the MD5 source's bigWig file list for names containing Unique.str2; when several match,
 * the last one in list order is kept, and with none the value is left unchanged.
 */
package org.caldanix.LMS.RNASeq.wig;

import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.TextCell;

public class UniqueStr2 extends TextCell {

    @Override
    public void stateChanged(ChangeEvent e) {
        MD5sum md5 = (MD5sum)e.getSource();
        List<String> files = md5.getBigWigFiles();
        for(String file: files) {
            if(file.contains("Unique.str2")) {
                setValue(file);
            }
        }
    }

}
