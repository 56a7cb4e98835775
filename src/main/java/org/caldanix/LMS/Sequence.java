/*
 * Text cell for a gene sequence name, filled from the database as its inputs change. Validation
 * accepts empty text, or a value found in the Sequence column of Gene; a failed query rejects the
 * value. stateChanged picks its lookup by the type of the cell that changed: a GeneName goes
 * through WormBaseGene, and a Transcript or WBGene goes through Gene. A BooleanCell holding "1"
 * makes this cell read-only.
 */
package org.caldanix.LMS;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class Sequence extends TextCell {

	public Sequence()
	{
		this("");
	}
	public Sequence(String value)
	{
		super(value);
	}

	@Override
	public boolean validate(String newValue) {
		if (!validate)
		{
			return true;
		}
		if (newValue.equals(""))
		{
			return true;
		}
		try
		{
			String sql = String.format("Select * from Gene where Sequence='%s'",escape(newValue));
			ResultSet rs = MySql.getMySql().execute(sql);
			if (rs.next())
			{
				return true;
			}
			return false;
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return false;
		}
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
			String sql = null;
			
			if (source instanceof GeneName)
			{
				GeneName geneNameCell = (GeneName) source;
				String geneName = geneNameCell.getValueAsString();
				sql = String.format("Select Sequence from WormBaseGene where CGC='%s'",escape(geneName));
				ResultSet rs = MySql.getMySql().execute(sql);
				if (rs.next())
				{
					setValue(rs.getString("Sequence"));
					return;
				}
				// When no WormBaseGene row matches, the gene name itself becomes the value.
				setValue(geneName);
				return;
			}
			
			if (source instanceof Transcript)
			{
				sql = String.format("Select G.Sequence from Transcript T,Gene G where T.WBGene=G.WBGene and T.TranscriptName='%s'",escape(newValue));
			}
			else if (source instanceof BooleanCell)
			{
				if (newValue.equals("1"))
				{
					setEditable(false);
				}
				return;
			}
			
			else if (source instanceof WBGene)
			{
				sql = String.format("Select Sequence from Gene where WBGene='%s'", escape(newValue));
			}
			
			// Only the first matching row is used; no match leaves the value unchanged.
			ResultSet rs = MySql.getMySql().execute(sql);
			if (rs.next())
			{
				setValue(rs.getString("Sequence"));
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}

	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}

}
