/*
 * A list cell offering N and C that starts with nothing selected; its validation accepts any
 * value.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class EditLocation extends ListCell
{
public EditLocation()
{
	DefaultComboBoxModel model = (DefaultComboBoxModel)getValue();
	model.addElement("N");
	model.addElement("C");
	model.setSelectedItem(null);
}
@Override
public boolean validate(String newValue)
{
	return true;
}
}
