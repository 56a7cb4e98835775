package org.caldanix.LMS.models;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class RescueModel extends SpreadSheetModel {

	/**
	 * Returns one past the highest Plate among the other grid rows with this BombID.
	 */
	public int nextPlate(String id, int row) throws Exception
	{
		String sql = String.format("Select max(Plate) max from  Rescue where BombID='%s'", id);
		
		int dbMax=0;
		
		int idNum = this.getConfig().getColumn("BombID");
		int numNum = this.getConfig().getColumn("Plate");
		// Counting starts from 0, so with no matching row the first plate is 1.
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
