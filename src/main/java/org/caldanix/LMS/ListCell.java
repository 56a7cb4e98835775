package org.caldanix.LMS;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.spreadsheet.CellBase;

/**
 * A choice from a list. The value is the DefaultComboBoxModel of the choices; the selected item
 * is the cell's content.
 */
public abstract class ListCell extends CellBase
{
	public ListCell()
	{
		this(new DefaultComboBoxModel());
	}
	public ListCell(DefaultComboBoxModel box)
	{
		super(box);
	}
	/**
	 * A DefaultComboBoxModel becomes the list; "" or null clears the selection; a String selects the
	 * item that prints the same (or itself when there is none); any other object is selected as
	 * it is.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		if (obj instanceof DefaultComboBoxModel)
		{
			return super.setValue(obj, notify);
		}
		DefaultComboBoxModel box = (DefaultComboBoxModel)value;
		Object selected = obj;
		if (obj == null || obj.toString().equals(""))
		{
			selected = null;
		}
		else if (obj instanceof String)
		{
			selected = find((String)obj);
			if (selected == null)
			{
				selected = obj;
			}
		}
		box.setSelectedItem(selected);
		return super.setValue(box, notify);
	}
	/**
	 * the item of the list that prints as s, or null
	 */
	protected Object find(String s)
	{
		DefaultComboBoxModel box = (DefaultComboBoxModel)value;
		for (int i = 0; i < box.getSize(); i++)
		{
			Object item = box.getElementAt(i);
			if (item != null && item.toString().equals(s))
			{
				return item;
			}
		}
		return null;
	}
	public Object getSelectedItem()
	{
		return ((DefaultComboBoxModel)value).getSelectedItem();
	}
	public Object getSelectedValue()
	{
		return getSelectedItem();
	}
	@Override
	public String getValueAsString()
	{
		Object item = getSelectedItem();
		return item == null ? "" : item.toString();
	}
	@Override
	public int compareTo(Object o)
	{
		return getValueAsString().compareTo(((CellBase)o).getValueAsString());
	}
}
