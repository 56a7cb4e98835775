/*
 * Marks freeze tracking as Complete once a DateCell that sends a change event holds a non-empty
 * value; events from other sources go to the parent Tracking handling.
 */
package org.caldanix.LMS.freeze;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DateCell;
import org.caldanix.spreadsheet.Tracking;

public class FreezeTracking extends Tracking {
	
	public void stateChanged(ChangeEvent ce) {
		Object source = ce.getSource();
		if (source instanceof DateCell) {
			DateCell dateCell = (DateCell)source;
			if (!dateCell.getValueAsString().equals(""))
			 setValue("Complete");
		} else {
			super.stateChanged(ce);
		}
	}

}
