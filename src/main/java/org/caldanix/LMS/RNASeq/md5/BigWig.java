/*
 * A text cell that takes a directory from the sending cell and stores the path of the file named
 * Signal.UniqueMultiple.str1.out.bw in that directory's WIG subfolder.
 */
package org.caldanix.LMS.RNASeq.md5;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class BigWig extends TextCell {

    public BigWig() {
        
    }
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        CellBase dirBase = (CellBase)ce.getSource();
        String dir = dirBase.getValueAsString();
        if (!dir.equals("")) {
            File directory = new File(dir,"WIG");
            File[] files = directory.listFiles();
            // listFiles gives null when the WIG folder is missing or unreadable, and then the
            // value is left as it was.
            if ( files != null) {
                for (File f : files) {
                    if ( f.getName().equals("Signal.UniqueMultiple.str1.out.bw")) {
                        this.setValue(f.getPath());
                        break;
                    }
                }
            }
        }
    }
}
