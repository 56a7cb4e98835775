package org.caldanix.LMS;

import org.caldanix.spreadsheet.CellBase;

/**
 * A whole number; empty is null (written as NULL).
 */
public class IntegerCell extends CellBase
{
	public IntegerCell()
	{
		this("");
	}
	public IntegerCell(String value)
	{
		super(parse(value));
	}
	static Integer parse(Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		if (obj instanceof Number)
		{
			return ((Number)obj).intValue();
		}
		String s = String.valueOf(obj).trim();
		if (s.equals(""))
		{
			return null;
		}
		return Integer.valueOf(s);
	}
	/**
	 * Accepts an Integer, a Number, a String (or anything printable) holding a whole number, "" or
	 * null. A value that is not a number leaves the cell as it was.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		Integer v;
		try
		{
			v = parse(obj);
		}
		catch (NumberFormatException exc)
		{
			return false;
		}
		return super.setValue(v, notify);
	}
	public Integer getValueAsInteger()
	{
		return (Integer)value;
	}
	@Override
	public boolean validate(String newValue)
	{
		try
		{
			parse(newValue);
			return true;
		}
		catch (NumberFormatException exc)
		{
			return false;
		}
	}
	@Override
	public String getValueAsString()
	{
		return value == null ? "" : value.toString();
	}
	/**
	 * Empty cells sort first.
	 */
	@Override
	public int compareTo(Object o)
	{
		Integer other = ((IntegerCell)o).getValueAsInteger();
		Integer mine = getValueAsInteger();
		if (mine == null || other == null)
		{
			return mine == other ? 0 : (mine == null ? -1 : 1);
		}
		return mine.compareTo(other);
	}
}
