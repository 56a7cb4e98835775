/*
 * A list cell with the choices Started, Completed and Error. It starts with nothing selected and
 * accepts any new value.
 */
package org.caldanix.LMS.diSPIM;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

/**
 * 
 * Status of job to run lineaging
 *
 */
public class Status extends ListCell 
{
	public Status()
	{
		DefaultComboBoxModel m = (DefaultComboBoxModel)this.getValue();
		m.addElement("Started");
		m.addElement("Completed");
		m.addElement("Error");
		m.setSelectedItem(null);
	}

	@Override
	public boolean validate(String newValue) 
	{
		return true;
	}

}
