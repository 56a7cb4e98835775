package org.caldanix.LMS;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A cell whose value names a text file; the editor TextAreaFileDisplay shows the file's content.
 * The parameter "programs" (comma separated) goes to setPrograms.
 */
public class TextFileCell extends TextCell
{
	public String getFileName()
	{
		return value == null ? "" : value.toString().trim();
	}
	public String getContent() throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(getFileName())));
	}
	@Override
	public void setParameter(String name, String value)
	{
		if (name.equals("programs"))
		{
			setPrograms(value.split("\\s*,\\s*"));
		}
	}
	/**
	 * the programs whose files the cell shows; kept by subclasses that show a program's file
	 */
	public void setPrograms(String[] progs)
	{
	}
}
