/*
 * A list cell whose single entry is dsHybrid; its validation accepts any value.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Method extends ListCell
{
public Method()
{
	DefaultComboBoxModel model = (DefaultComboBoxModel)getValue();
	model.addElement("dsHybrid");
}
@Override
public boolean validate(String newValue)
{
	return true;
}
}
