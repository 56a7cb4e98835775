/*
 * A text cell that rebuilds a results directory path from its "Name" input on each change event. A
 * static lookup reads the Lineaging column of the diSPIM table for a given directory.
 */
package org.caldanix.LMS.diSPIM;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

/**
 * 
 * Directory for results
 *
 */
public class Directory extends TextCell 
{
	public Directory()
	{
		// Reserves the "Name" input key that stateChanged reads.
		inputs.put("Name", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent event) 
	{
		String name = inputs.get("Name").getValueAsString();
		// An empty name keeps the previous path.
		if (name.equals("")) return;
		setValue(String.format("/net/labserver/vol9/diSPIM/%s",name));
	}
	
	public static String getLineaging(String directory) throws Exception
	{
		String lineage = null;
		PreparedStatement state = MySql.getMySql().getStatement("Select Lineaging from diSPIM where Directory = ?");
		state.setString(1, directory);
		ResultSet rs = state.executeQuery();
		// Only the first matching row is read; with no match the result is null.
		if(rs.next())
		{
			lineage = rs.getString("Lineaging");
		}
		return lineage;
	}

}
