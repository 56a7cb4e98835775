package org.caldanix.LMS.generation;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class OffSpring extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		
		CellBase base  = (CellBase)ce.getSource();
		
		String crossID = base.getValueAsString();
		// Drops the last underscore suffix, so C5_F2 gives C5; a value with no underscore is kept whole.
		int underscore = crossID.lastIndexOf("_");
		String val     = underscore < 0 ? crossID : crossID.substring(0, underscore);
		setValue(val);
	}

}
