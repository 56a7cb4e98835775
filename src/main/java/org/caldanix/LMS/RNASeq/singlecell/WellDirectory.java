/*
 * A text cell whose value is the parent directory of the path held by the cell that raised the
 * change.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class WellDirectory extends TextCell {


    @Override
    public void stateChanged(ChangeEvent event) {
        File file = new File(((CellBase)event.getSource()).getValueAsString() );
        // getParent returns null for a path with no parent part, such as a bare file name.
        this.setValue(file.getParent());
    }


}
