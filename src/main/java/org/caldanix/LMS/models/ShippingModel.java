/*
 * Spreadsheet model for shipments that numbers requests per strain and destination pair, returning
 * one above the highest Request stored in the Shipping table or entered in other grid rows.
 */
package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class ShippingModel extends SpreadSheetModel {

	public int nextRequest(String id, String dest, int row) throws Exception
	{
		// Both values pass through quote so embedded quotes or backslashes stay inside their SQL
		// literals.
		String sql = String.format("Select max(Request) max from Shipping where StrainID='%s' and Destination='%s'", quote(id), quote(dest));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		int dbMax = rs.getInt("max");
		
		int idNum = this.getConfig().getColumn("Strain");
		int destNum = this.getConfig().getColumn("Destination");
		int numNum = this.getConfig().getColumn("Request");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			// The row being edited is skipped so its own current number does not raise the result.
			if (i == row)
			{
				continue;
			}
			CellBase cb = (CellBase)this.getValueAt(i, idNum);
			String tid = cb.getValueAsString();
			if (tid.equals(""))
			{
				continue;
			}
			if (!tid.equals(id))
			{
				continue;
			}
			cb = (CellBase)this.getValueAt(i, destNum);
			String td = cb.getValueAsString();
			if (td.equals(""))
			{
				continue;
			}
			// A row counts only when strain and destination both match exactly; a row with the
			// same strain but another destination leaves max unchanged.
			if (!td.equals(dest))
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
