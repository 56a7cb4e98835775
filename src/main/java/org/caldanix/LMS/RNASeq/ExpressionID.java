package org.caldanix.LMS.RNASeq;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;

import javax.json.Json;
import javax.json.JsonArray;

import org.caldanix.db.MySql;

/**
 * The expression calculations' lookups by ExpressionID. The calculations live in
 * RNASeqMergedExpression, so most of these hand over to merged.ExpressionID.
 */
public class ExpressionID
{
	public static String getReference(String id) throws Exception
	{
		return org.caldanix.LMS.RNASeq.merged.ExpressionID.getReference(id);
	}

	public static Integer getSampleTime(String id) throws Exception
	{
		return org.caldanix.LMS.RNASeq.merged.ExpressionID.getSampleTime(id);
	}

	public static String expressionFile(String id, FeatureGroup group) throws Exception
	{
		return org.caldanix.LMS.RNASeq.merged.ExpressionID.expressionFile(id, group, false);
	}

	/**
	 * the gene level file (mRNA genes) of the calculation
	 */
	public static String expressionFile(String id) throws Exception
	{
		return expressionFile(id, FeatureGroup.Genes);
	}

	/**
	 * the row's own LibraryID, else that of its merged alignment; null without a row
	 */
	public static String getLibraryID(String id) throws Exception
	{
		PreparedStatement state = MySql.getMySql().getStatement("Select coalesce(nullif(E.LibraryID,''),M.LibraryID) LibraryID from RNASeqMergedExpression E left join RNASeqMerged M on M.MergedID = E.MergedID where E.ExpressionID = ?");
		state.setString(1, id);
		ResultSet rs = state.executeQuery();
		return rs.next() ? rs.getString("LibraryID") : null;
	}

	/**
	 * the SequencingIDs of the alignments the calculation used (its AlignmentIDs, else those
	 * merged into its MergedID)
	 */
	public static Set<String> getSequencingIDs(String id) throws Exception
	{
		PreparedStatement state = MySql.getMySql().getStatement("Select coalesce(nullif(E.AlignmentIDs,''),M.AlignmentIDs) AlignmentIDs from RNASeqMergedExpression E left join RNASeqMerged M on M.MergedID = E.MergedID where E.ExpressionID = ?");
		state.setString(1, id);
		ResultSet rs = state.executeQuery();
		Set<String> ret = new TreeSet<>();
		if (rs.next() && rs.getString("AlignmentIDs") != null)
		{
			JsonArray array = Json.createReader(new StringReader(rs.getString("AlignmentIDs"))).readArray();
			for (int i = 0; i < array.size(); i++)
			{
				String seqID = AlignmentID.getSequencingID(array.getString(i));
				if (seqID != null)
				{
					ret.add(seqID);
				}
			}
		}
		return ret;
	}
}
