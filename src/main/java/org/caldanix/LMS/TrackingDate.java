/*
 * Date cell that is set to the current time whenever an input changes.
 */
package org.caldanix.LMS;

import java.util.Date;

import javax.swing.event.ChangeEvent;

public class TrackingDate extends DateCell {

	public void stateChanged(ChangeEvent ce) 
	{
		Date date = new Date();
		setValue(date);
	}

}
