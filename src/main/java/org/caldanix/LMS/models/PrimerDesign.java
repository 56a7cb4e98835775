/*
 * Spreadsheet model for primer designs that picks the next Design number for a transcript as one
 * above the larger of the stored maximum and any value in the other grid rows for that transcript.
 */
package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class PrimerDesign extends SpreadSheetModel {
	
	public PrimerDesign() throws Exception
	{
		super();
	}
	
	/**
	 * For example, a stored maximum of 3 and another grid row for the same transcript holding 5
	 * gives 6.
	 */
	public int nextDesign(String trans, int row) throws Exception
	{
		String sql = String.format("Select max(Design) max from PrimerDesign where Transcript='%s'", quote(trans));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		// A transcript with no stored rows yields SQL NULL, which getInt reads as 0, so its first
		// design is 1.
		int dbMax = rs.getInt("max");
		
		int transNum = this.getConfig().getColumn("Transcript");
		int numNum = this.getConfig().getColumn("Design");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			if (i == row)
			{
				continue;
			}
			CellBase cb = (CellBase)this.getValueAt(i, transNum);
			String t = cb.getValueAsString();
			if (t.equals(""))
			{
				continue;
			}
			if (!t.equals(trans))
			{
				continue;
			}
			cb = (CellBase)this.getValueAt(i, numNum);
			String s = cb.getValueAsString();
			if (s.equals(""))
			{
				continue;
			}
			Integer num = Integer.valueOf(s);
			if (max < num)
			{
				max = num;
			}
		}
		return max+1;
	}

	// escapes a value for use inside a single-quoted SQL literal
	private static String quote(String value)
	{
		if (value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
