/*
 * Boolean cell that starts true and turns false once a date cell it listens to holds a non-empty
 * value.
 */
package org.caldanix.LMS;

import javax.swing.event.ChangeEvent;

public class Pending extends DefaultOnBoolean {

	@Override
	public void stateChanged(ChangeEvent ce) 
	{
		Object source = ce.getSource();
		if (source instanceof DateCell)
		{
			DateCell dateCell = (DateCell) source;
			if (!dateCell.getValueAsString().equals(""))
			{
				setValue(false);
			}
		}
	}

}
