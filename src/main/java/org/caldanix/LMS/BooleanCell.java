/*
 * Abstract base for cells holding a Boolean, shown as "1" or "0" and settable from common text
 * spellings. The no-argument constructor starts at false. setValue(Object) sends everything
 * through setValue(Object, boolean) with notify on, so text and Boolean values take the same
 * route.
 */
package org.caldanix.LMS;

import org.caldanix.spreadsheet.CellBase;

public abstract class BooleanCell extends CellBase
{
	public BooleanCell()
	{
		this(false);
	}
	public BooleanCell(boolean value)
	{
		super(Boolean.valueOf(value));
	}
	public String getValueAsString()
	{
		// A null value is shown as "0", the same as false.
		if (value == null) return "0";
		if (((Boolean)value).booleanValue()) return "1";
		return "0";
	}
	/**
	 * allow setting with string representations of boolean values
	 * (non-Javadoc)
	 * @see org.caldanix.spreadsheet.CellBase#setValue(java.lang.Object, boolean)
	 */
	public boolean setValue(Object newValue, boolean notify)
	{
		// Strings map case-insensitively: false, f, no, 0 and empty give false; true, t, yes and 1
		// give true. Other strings are refused and the value is kept.
		if (newValue instanceof String)
		{
			String str = ((String)newValue).toLowerCase();
			if (str.equalsIgnoreCase("false"))
			{
				// Matched strings use the one-argument super.setValue, so the notify argument
				// given here is not passed on for them.
				return super.setValue(Boolean.valueOf(false));
			}
			if (str.equalsIgnoreCase("true"))
			{
				return super.setValue(Boolean.valueOf(true));
			}
			if (str.equalsIgnoreCase("f"))
			{
				return super.setValue(Boolean.valueOf(false));
			}
			if (str.equalsIgnoreCase("t"))
			{
				return super.setValue(Boolean.valueOf(true));
			}
			if (str.equalsIgnoreCase("no"))
			{
				return super.setValue(Boolean.valueOf(false));
			}
			if (str.equalsIgnoreCase("yes"))
			{
				return super.setValue(Boolean.valueOf(true));
			}
			if (str.equals("0"))
			{
				return super.setValue(Boolean.valueOf(false));
			}
			if (str.equals("1"))
			{
				return super.setValue(Boolean.valueOf(true));
			}
			if (str.equals(""))
			{
				return super.setValue(Boolean.valueOf(false));
			}
			return false;
		}
		// Values that are not strings, including Boolean and null, go to CellBase unchanged with
		// the caller's notify flag.
		return super.setValue(newValue,notify);
	}
	public boolean setValue(Object newValue)
	{
		return setValue(newValue,true);
	}
	@Override
	public boolean validate(String newValue)
	{
		// Any text passes because setValue itself filters the strings it cannot map.
		return true;
	}
	@Override
	public int compareTo(Object o)
	{
		// Orders false before true through Boolean.compareTo; a null value on either side or an
		// argument that is not a BooleanCell throws.
		BooleanCell other = (BooleanCell) o;
		return ((Boolean)value).compareTo((Boolean)other.value);
	}
}
