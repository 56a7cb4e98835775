/*
 * List cell filled from org.caldanix.spreadsheet.Tracking.getValues, starting with nothing
 * selected and accepting any text in validation.
 */
package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

public class Tracking extends ListCell 
{
	public Tracking()
	{
		DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
		for (String val : org.caldanix.spreadsheet.Tracking.getValues())
		{
			box.addElement(val);
		}
		box.setSelectedItem(null);
	}

	@Override
	public boolean validate(String newValue) {
		return true;
	}

}
