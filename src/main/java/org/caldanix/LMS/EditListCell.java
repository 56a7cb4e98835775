package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

/**
 * A list whose choices grow: a value that is not in the list is added to it. Its editor is an
 * editable combo box.
 */
public abstract class EditListCell extends ListCell
{
	public EditListCell(DefaultComboBoxModel box)
	{
		super(box);
	}
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		if (obj instanceof String && !obj.equals("") && find((String)obj) == null)
		{
			((DefaultComboBoxModel)value).addElement(obj);
		}
		return super.setValue(obj, notify);
	}
}
