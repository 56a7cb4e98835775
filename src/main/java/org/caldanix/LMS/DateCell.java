package org.caldanix.LMS;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.caldanix.spreadsheet.CellBase;

/**
 * A date (java.util.Date), shown as yyyy-MM-dd; empty is null (written as NULL).
 */
public class DateCell extends CellBase
{
	public DateCell()
	{
		this(null);
	}
	public DateCell(Date date)
	{
		super(date == null ? null : new Date(date.getTime()));
	}
	/**
	 * "yyyy-MM-dd", optionally followed by " HH:mm:ss" (and a fraction, which is ignored)
	 */
	static Date parse(Object obj) throws ParseException
	{
		if (obj == null)
		{
			return null;
		}
		if (obj instanceof Date)
		{
			return new Date(((Date)obj).getTime());
		}
		String s = String.valueOf(obj).trim();
		if (s.equals(""))
		{
			return null;
		}
		if (s.length() > 10)
		{
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeFormat.setLenient(false);
			return timeFormat.parse(s);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		return format.parse(s);
	}
	/**
	 * Accepts a Date (also java.sql.Date/Timestamp), a "yyyy-MM-dd[ HH:mm:ss]" String, "" or null.
	 * Text that is not a date leaves the cell as it was.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		Date d;
		try
		{
			d = parse(obj);
		}
		catch (ParseException exc)
		{
			return false;
		}
		return super.setValue(d, notify);
	}
	@Override
	public boolean validate(String newValue)
	{
		try
		{
			parse(newValue);
			return true;
		}
		catch (ParseException exc)
		{
			return false;
		}
	}
	@Override
	public String getValueAsString()
	{
		return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format((Date)value);
	}
	/**
	 * yyyy-MM-dd, with HH:mm:ss when the time of day is not midnight; "" when empty
	 */
	@Override
	public String getAsSqlString()
	{
		if (value == null)
		{
			return "";
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date)value);
		if (cal.get(Calendar.HOUR_OF_DAY) == 0 && cal.get(Calendar.MINUTE) == 0 && cal.get(Calendar.SECOND) == 0)
		{
			return getValueAsString();
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date)value);
	}
	/**
	 * Empty cells sort first.
	 */
	@Override
	public int compareTo(Object o)
	{
		Date other = (Date)((CellBase)o).getValue();
		Date mine = (Date)value;
		if (mine == null || other == null)
		{
			return mine == other ? 0 : (mine == null ? -1 : 1);
		}
		return mine.compareTo(other);
	}
}
