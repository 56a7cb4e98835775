package org.caldanix.LMS;

import java.util.Date;

import javax.swing.event.ChangeEvent;

public class AutoFillDate extends DateCell
{
	public AutoFillDate()
	{
	}

	/**
	 * Set the value of the cell to the current date and time
	 */
	public void stateChanged(ChangeEvent ce) {
		// Every notification overwrites the date, whatever the source changed to.
		setValue(new Date());

	}

}
