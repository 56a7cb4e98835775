/*
 * Spreadsheet model for worm RNA samples that hands out three running numbers: a sample number per
 * strain and stage, an experiment number per knockdown method and target gene, and a data set
 * number per strain. Each method asks the database for the current maximum under its key, then
 * scans the other grid rows for larger values not yet saved, and returns one more than the larger.
 * The row argument names the row being edited so its own value is not counted.
 */
package org.caldanix.LMS.models;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class WormRNASampleModel extends SpreadSheetModel {
	
	/**
	 * For example, a stored maximum of 2 for the strain and stage plus grid rows holding 4 and a
	 * blank: the blank is skipped, 4 wins, and the result is 5.
	 */
	public int nextSample(String strainID, String stage, int row) throws Exception
	{
		String sql = String.format("Select max(SampleNumber) max from WormRNASample where StrainID='%s' and Stage ='%s'", quote(strainID), quote(stage));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		// A pair with no stored samples gives SQL NULL, which getInt reads as 0, so its first
		// sample is 1.
		int dbMax = rs.getInt("max");
		
		int strainNum = this.getConfig().getColumn("StrainID");
		int stageNum = this.getConfig().getColumn("Stage");
		int sampleNum = this.getConfig().getColumn("SampleNumber");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			// ignore the row being edited
			if (i == row)
			{
				continue;
			}
			
			// check strain ID
			CellBase cb = (CellBase)this.getValueAt(i, strainNum);
			String id = cb.getValueAsString();
			if (id.equals(""))
			{
				continue;
			}
			if (!id.equals(strainID))
			{
				continue;
			}
			
			// check stage
			cb = (CellBase)this.getValueAt(i, stageNum);
			String s = cb.getValueAsString();
			if (s.equals(""))
			{
				continue;
			}
			// Stage is compared with exact, case-sensitive equals, so stages spelled differently
			// form separate sequences.
			if (!s.equals(stage))
			{
				continue;
			}
			
			// check sample number
			cb = (CellBase)this.getValueAt(i, sampleNum);
			String t = cb.getValueAsString();
			if (t.equals(""))
			{
				continue;
			}
			Integer samp = Integer.valueOf(t);
			if (max < samp)
			{
				max = samp;
			}
		}
		return max+1;
	}
	
	/**
	 * Experiment numbers are keyed on method and gene only, so samples of different strains share
	 * one sequence.
	 */
	public int nextExperiment(String gene, String method, int row) throws Exception
	{
		String sql = String.format("Select max(ExpNo) max from WormRNASample where KnockDownMethod='%s' and TargetGene ='%s'", 
				                    quote(method), quote(gene));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		int dbMax = rs.getInt("max");
		
		int methodNum = this.getConfig().getColumn("KnockDownMethod");
		int geneNum = this.getConfig().getColumn("TargetGene");
		int expNum = this.getConfig().getColumn("ExpNo");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			// ignore the row being edited
			if (i == row)
			{
				continue;
			}
			
			// The method column is checked before the gene column, and a row must match both to
			// count.
			CellBase cb = (CellBase)this.getValueAt(i, methodNum);
			String id = cb.getValueAsString();
			if (id.equals(""))
			{
				continue;
			}
			if (!id.equals(method))
			{
				continue;
			}
			
			// check target gene
			cb = (CellBase)this.getValueAt(i, geneNum);
			String s = cb.getValueAsString();
			if (s.equals(""))
			{
				continue;
			}
			if (!s.equals(gene))
			{
				continue;
			}
			
			// check experiment number
			cb = (CellBase)this.getValueAt(i, expNum);
			String t = cb.getValueAsString();
			if (t.equals(""))
			{
				continue;
			}
			Integer samp = Integer.valueOf(t);
			if (max < samp)
			{
				max = samp;
			}
		}
		return max+1;
	}
	
	/**
	 * Data set numbers are keyed on strain alone, so every stage and experiment of a strain draws
	 * from the same sequence.
	 */
	public int nextDataSet(String strainID, int row) throws Exception
	{
		String sql = String.format("Select max(DataSetNumber) max from WormRNASample where StrainID='%s' ", quote(strainID));
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		int dbMax = rs.getInt("max");

		int strainNum = this.getConfig().getColumn("StrainID");
		int dsNum = this.getConfig().getColumn("DataSetNo");
		int max = dbMax;
		
		int rows = this.getRowCount();
		for (int i=0; i<rows; i++)
		{
			// ignore the row being edited
			if (i == row)
			{
				continue;
			}
			
			// check strain
			CellBase cb = (CellBase)this.getValueAt(i, strainNum);
			String id = cb.getValueAsString();
			if (id.equals(""))
			{
				continue;
			}
			if (!id.equals(strainID))
			{
				continue;
			}
			
			// check dataset
			cb = (CellBase)this.getValueAt(i, dsNum);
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
		// Doubling backslashes and single quotes keeps each inside the literal, e.g. it's becomes
		// it''s; a null value is returned unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
