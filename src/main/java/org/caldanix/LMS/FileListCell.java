/*
 * Holds a list of files as a File array, turning comma separated path text into Files and joining
 * their paths back with commas; two cells compare by that joined text.
 */
package org.caldanix.LMS;

import java.io.File;

import org.caldanix.spreadsheet.CellBase;

/**
 * A list of files (File[]), written as paths separated by commas.
 */
public class FileListCell extends CellBase
{
	public FileListCell()
	{
		super(new File[0]);
	}
	/**
	 * Accepts File[], a String of comma separated paths, or null.
	 */
	@Override
	public boolean setValue(Object obj, boolean notify)
	{
		// Anything that is neither a File array nor non-blank text, null included, leaves the cell
		// holding an empty array.
		File[] files = new File[0];
		if (obj instanceof File[])
		{
			files = (File[])obj;
		}
		else if (obj != null && !obj.toString().trim().equals(""))
		{
			String[] paths = obj.toString().split(",");
			files = new File[paths.length];
			for (int i = 0; i < paths.length; i++)
			{
				// Each path is trimmed, so "a, b" gives the files a and b.
				files[i] = new File(paths[i].trim());
			}
		}
		return super.setValue(files, notify);
	}
	@Override
	public String getValueAsString()
	{
		StringBuilder builder = new StringBuilder();
		for (File f : (File[])value)
		{
			if (builder.length() > 0)
			{
				builder.append(',');
			}
			builder.append(f.getPath());
		}
		return builder.toString();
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
