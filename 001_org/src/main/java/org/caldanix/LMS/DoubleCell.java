package org.caldanix.LMS;

import java.math.BigDecimal;

import org.caldanix.spreadsheet.CellBase;

/**
 * A real number; empty is null (written as NULL). Shown without trailing zeros.
 */
public class DoubleCell extends CellBase
{
	public DoubleCell()
	{
		this("");
	}
	public DoubleCell(String value)
	{
		super(parse(value));
	}
	static Double parse(Object obj)
	{
		if (obj == null)
		{
			return null;
		}
		if (obj instanceof Number)
		{
			return ((Number)obj).doubleValue();
		}
		String s = String.valueOf(obj).trim();
		if (s.equals(""))
		{
			return null;
		}
		return Double.valueOf(s);
	}
	/**
	 * Accepts a Number, a String holding a number, "" or null. A value that is not a number
	 * leaves the cell as it was.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		Double v;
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
	public Double getValueAsDouble()
	{
		return (Double)value;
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
		if (value == null)
		{
			return "";
		}
		double d = (Double)value;
		if (Double.isNaN(d) || Double.isInfinite(d))
		{
			return value.toString();
		}
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
	/**
	 * Empty cells sort first.
	 */
	@Override
	public int compareTo(Object o)
	{
		Double other = ((DoubleCell)o).getValueAsDouble();
		Double mine = getValueAsDouble();
		if (mine == null || other == null)
		{
			return mine == other ? 0 : (mine == null ? -1 : 1);
		}
		return mine.compareTo(other);
	}
}
