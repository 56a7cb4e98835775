package org.caldanix.LMS;

/**
 * A whole number; empty is null (written as NULL).
 */
public class IntegerCell extends NumberCell<Integer>
{
	public IntegerCell()
	{
		this("");
	}
	public IntegerCell(String value)
	{
		super(value);
	}
	@Override
	Integer fromNumber(Number n)
	{
		return n.intValue();
	}
	@Override
	Integer fromString(String s)
	{
		return Integer.valueOf(s);
	}
	public Integer getValueAsInteger()
	{
		return getNumber();
	}
}
