/*
 * Holds a real number as a Double, read through NumberCell's parsing and shown in plain decimal
 * form.
 */
package org.caldanix.LMS;

import java.math.BigDecimal;

/**
 * A real number; empty is null (written as NULL). Shown without trailing zeros.
 */
public class DoubleCell extends NumberCell<Double>
{
	public DoubleCell()
	{
		this("");
	}
	public DoubleCell(String value)
	{
		super(value);
	}
	@Override
	Double fromNumber(Number n)
	{
		return n.doubleValue();
	}
	@Override
	Double fromString(String s)
	{
		return Double.valueOf(s);
	}
	public Double getValueAsDouble()
	{
		return getNumber();
	}
	@Override
	public String getValueAsString()
	{
		if (value == null)
		{
			return "";
		}
		double d = (Double)value;
		// BigDecimal cannot hold NaN or infinity, so these print as Double's own text.
		if (Double.isNaN(d) || Double.isInfinite(d))
		{
			return value.toString();
		}
		// For example 2.50 prints as 2.5, and 1000.0 prints as 1000 rather than 1E+3.
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
}
