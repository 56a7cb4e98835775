/*
 * Base text cell that accepts any input, reports its value trimmed with null as empty, and
 * compares cells ignoring case.
 */
package org.caldanix.LMS;

import org.caldanix.spreadsheet.CellBase;

public class TextCell extends CellBase 
{

	public TextCell()
	{
		this("");
	}
	public TextCell(String value)
	{
		super(value);
	}
	@Override
	public boolean validate(String newValue) {
		return true;
	}
	/**
	 * @see org.caldanix.spreadsheet.CellBase#getValueAsString()
	 */
	@Override
	public String getValueAsString() {
		if (value == null)
		{
			return "";
		}
		return ((String) value).trim();
	}
	public static String removeSuffix(String s)
	{
   	 	// Drops the last underscore and everything after it, so "abc_2" gives "abc"; with no
   	 	// underscore the result is an empty string.
   	 	int i = s.lastIndexOf('_');
   	 	if (i == -1)
   	 	{
   	 		i = 0;
   	 	}
   	 	return s.substring(0,i);
	}
	/**
	 * Comparison of textCells ignores case
	 */
	@Override
	public int compareTo(Object o) 
	{

		TextCell other = (TextCell) o;
		return getValueAsString().compareToIgnoreCase(other.getValueAsString());
	}

}
