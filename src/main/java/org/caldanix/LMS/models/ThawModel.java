/*
 * Spreadsheet model for thaws that gives the next thaw number for a strain as one above the
 * highest ThawNo found in the Thaw table or in the other grid rows.
 */
package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class ThawModel extends SpreadSheetModel {

	public int nextThaw(String strain, int row) throws Exception
	{
		String sql = String.format("Select max(ThawNo) max from Thaw where StrainID='%s' ", quote(strain));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		// With no stored thaws the maximum is SQL NULL, which getInt reads as 0, so a strain's
		// first thaw is 1.
		int dbMax = rs.getInt("max");
		
		int strainNum = this.getConfig().getColumn("StrainID");
		int thawNum = this.getConfig().getColumn("ThawNo");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			if (i == row)
			{
				continue;
			}
			CellBase cb = (CellBase)this.getValueAt(i, strainNum);
			String id = cb.getValueAsString();
			if (id.equals(""))
			{
				continue;
			}
			if (!id.equals(strain))
			{
				continue;
			}
			cb = (CellBase)this.getValueAt(i, thawNum);
			String t = cb.getValueAsString();
			if (t.equals(""))
			{
				continue;
			}
			// A non-numeric ThawNo cell makes Integer.valueOf throw NumberFormatException, which
			// ends the method.
			Integer tn = Integer.valueOf(t);
			if (max < tn)
			{
				max = tn;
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
