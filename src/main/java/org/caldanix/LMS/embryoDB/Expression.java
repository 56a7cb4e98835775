/*
 * Sets the cell to Display when the series named by the source cell has a non-empty output file in
 * a fixed shared directory.
 */
package org.caldanix.LMS.embryoDB;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class Expression extends TextCell
{
public Expression()
{
	super("");
}

@Override
public void stateChanged(ChangeEvent ce)
{
   	series = ((CellBase)ce.getSource()).getValueAsString();
	// The file name is the series followed by _KDEexpression.out; the series and file are kept for
	// the getters even when no update happens.
	file = new File("/nfs/labshare/KDEExpression/" + series + "_KDEexpression.out");
	if (file.exists() && file.length()>0)
	{
		setValue("Display");
	}
}
public String getSeries()
{
	return series;
}
public File getFile()
{
	return file;
}
String series;
File file;
}
