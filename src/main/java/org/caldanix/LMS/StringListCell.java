package org.caldanix.LMS;

import java.util.ArrayList;
import java.util.List;

import org.caldanix.spreadsheet.CellBase;

/**
 * A list of strings (List&lt;String&gt;), written separated by commas.
 */
public class StringListCell extends CellBase
{
	public StringListCell()
	{
		super(new ArrayList<String>());
	}
	/**
	 * Accepts a List, a String of comma separated items, or null.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		List<String> list = new ArrayList<String>();
		if (obj instanceof List)
		{
			for (Object o : (List)obj)
			{
				list.add(String.valueOf(o));
			}
		}
		else if (obj != null && !obj.toString().trim().equals(""))
		{
			for (String s : obj.toString().split(","))
			{
				list.add(s.trim());
			}
		}
		return super.setValue(list, notify);
	}
	@Override
	public String getValueAsString()
	{
		return String.join(",", (List<String>)value);
	}
	@Override
	public boolean validate(String newValue)
	{
		return true;
	}
	@Override
	public int compareTo(Object o)
	{
		return getValueAsString().compareTo(((CellBase)o).getValueAsString());
	}
}
