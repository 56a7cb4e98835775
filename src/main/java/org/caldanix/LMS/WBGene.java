/*
 * Text cell that turns the changed cell's text into a WBGene identifier through WormBaseGene,
 * matching first by CGC and then by Sequence; locked cells and empty input are ignored.
 */
package org.caldanix.LMS;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class WBGene extends TextCell 
{
	public WBGene() throws Exception
	{
		this("");
	}
	public WBGene(String value) throws Exception
	{
		super(value);
	}
	@Override
	public void stateChanged(ChangeEvent event) 
	{
		if (locked)
		{
			return;
		}
		Object source = event.getSource();
		String newValue = ((CellBase)source).getValueAsString();
		if (newValue.equals(""))
		{
			return;
		}
		try
		{
			String sql = String.format("select * from WormBaseGene W where W.CGC = '%s'", escape(newValue));
			ResultSet rs = MySql.getMySql().execute(sql);
			if (rs.next())
			{
				String wbGene = rs.getString("WBGene");
				setValue(wbGene);
			}
			else
			{
				sql = String.format("select * from WormBaseGene W where W.Sequence = '%s'", escape(newValue));
				rs = MySql.getMySql().execute(sql);
				if (rs.next())
				{
					String wbGene = rs.getString("WBGene");
					setValue(wbGene);
				}
			}
		}
		catch (Exception exc)
		{
			// Query errors are printed and leave the value unchanged.
			exc.printStackTrace();
		}

	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}

}
