package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class RescueModel extends SpreadSheetModel {

	/**
	 * Returns one past the highest Plate of this BombID in the Rescue table and the other grid rows.
	 */
	public int nextPlate(String id, int row) throws Exception
	{
		String sql = String.format("Select max(Plate) max from  Rescue where BombID='%s'", id.replace("\\", "\\\\").replace("'", "''"));
		
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		int dbMax = rs.getInt("max");
		
		int idNum = this.getConfig().getColumn("BombID");
		int numNum = this.getConfig().getColumn("Plate");
		// With no matching row the first plate is 1.
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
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

	
}
