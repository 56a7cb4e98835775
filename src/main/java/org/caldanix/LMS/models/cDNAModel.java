/*
 * Spreadsheet model for cDNA preparations that numbers them per RNA sample, returning one above
 * the highest count in the cDNA table or in the other grid rows.
 */
package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class cDNAModel extends SpreadSheetModel {

	public int nextcDNA(String rna, int row) throws Exception
	{
		// For example, a stored maximum of 1 and another grid row for the same RNA sample holding
		// 2 gives 3.
		String sql = String.format("Select max(SampleCount) max from cDNA where RNASampleID='%s' ", quote(rna));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		int dbMax = rs.getInt("max");
		
		int rnaNum = this.getConfig().getColumn("RNASampleID");
		int cNum = this.getConfig().getColumn("Count");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			if (i == row)
			{
				continue;
			}
			CellBase cb = (CellBase)this.getValueAt(i, rnaNum);
			String id = cb.getValueAsString();
			if (id.equals(""))
			{
				continue;
			}
			// Rows of other RNA samples and rows with a blank sample ID are both passed over
			// without reading their count.
			if (!id.equals(rna))
			{
				continue;
			}
			cb = (CellBase)this.getValueAt(i, cNum);
			String c = cb.getValueAsString();
			if (c.equals(""))
			{
				continue;
			}
			Integer cnt = Integer.valueOf(c);
			if (max < cnt)
			{
				max = cnt;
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
