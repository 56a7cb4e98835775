/*
 * List cell with five fixed status choices and no initial selection; when a date cell it listens
 * to gets a non-empty value, it switches to "Complete".
 */
package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;

public class Status extends ListCell 
{
	public Status()
	{
		super(new DefaultComboBoxModel());
		DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
		box.addElement("Active");
		box.addElement("Complete");
		box.addElement("Discontinued");
		box.addElement("Failed");
		box.addElement("Pending");
		box.setSelectedItem(null);
		
	}
	@Override
	public boolean validate(String newValue) {
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent ce) 
	{
		Object source = ce.getSource();
		if (source instanceof DateCell)
		{
			DateCell dateCell = (DateCell) source;
			// Clearing the date later leaves the status unchanged.
			if (!dateCell.getValueAsString().equals(""))
			{
				setValue("Complete");
			}

		}
		
	}

}
