/*
 * A text cell whose value is copied from the directory of the BAMFile cell that raises the change.
 */
package org.caldanix.LMS.RNASeq.md5;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class AlignmentDirectory extends TextCell {

    public AlignmentDirectory() {
        
    }
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        BAMFile bamFile = (BAMFile)ce.getSource();
        this.setValue(bamFile.getDirectory());
    }

}
