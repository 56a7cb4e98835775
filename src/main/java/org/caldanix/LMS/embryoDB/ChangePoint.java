/*
 * Shows the series named by the source cell only when that series is in a static set of names read
 * from the ImageExpressionChangePoint table. The first instance fills the set, and later instances
 * reuse it; a failed query leaves the set empty or partly filled.
 */
package org.caldanix.LMS.embryoDB;

import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class ChangePoint extends TextCell
{
public ChangePoint()
{
	super("");
	if (cpSet == null)
	{
		cpSet = new TreeSet<>();
		String sql = "Select distinct Series from ImageExpressionChangePoint";
		try (ResultSet rs = MySql.getMySql().execute(sql))
		{
			while (rs.next())
			{
				cpSet.add(rs.getString("Series"));
			}
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
}

@Override
public void stateChanged(ChangeEvent ce)
{
	// The series is stored even when it is not shown, so getSeries returns the last one seen; a
	// miss keeps the earlier value.
	series = ((CellBase)ce.getSource()).getValueAsString();
	if (cpSet.contains(series))
	{
		setValue(series);
	}
}
public String getSeries()
{
	return series;
}
static Set<String> cpSet = null; 
String series;
}
