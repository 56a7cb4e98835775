package org.caldanix.LMS;

import org.caldanix.spreadsheet.CellBase;

/**
 * A number; empty is null (written as NULL). The subclass says how its kind of number is read.
 */
public abstract class NumberCell<T extends Number & Comparable<T>> extends CellBase
{
	NumberCell(String value)
	{
		this.value = parse(value);
	}
	abstract T fromNumber(Number n);
	abstract T fromString(String s);
	T parse(Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		if (obj instanceof Number)
		{
			return fromNumber((Number)obj);
		}
		String s = String.valueOf(obj).trim();
		if (s.equals(""))
		{
			return null;
		}
		return fromString(s);
	}
	/**
	 * Accepts a Number, a String (or anything printable) holding a number of this kind, "" or
	 * null. A value that is not such a number leaves the cell as it was.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		T v;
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
	@SuppressWarnings("unchecked")
	T getNumber()
	{
		return (T)value;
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
	@SuppressWarnings("unchecked")
	public int compareTo(Object o)
	{
		T other = ((NumberCell<T>)o).getNumber();
		T mine = getNumber();
		if (mine == null || other == null)
		{
			return mine == other ? 0 : (mine == null ? -1 : 1);
		}
		return mine.compareTo(other);
	}
}
