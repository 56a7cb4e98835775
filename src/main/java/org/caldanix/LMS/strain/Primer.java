/*
 * Text cell that reacts to a change by reading the source cell's string; its own value is not set.
 */
package org.caldanix.LMS.strain;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class Primer extends TextCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        CellBase source = (CellBase) ce.getSource();
        source.getValueAsString();
    }
    
    
}
