package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

/**
 * The older name of an expression run, kept for its callers: the runs are the rows of
 * RNASeqMergedExpression, and these lookups go through merged.ExpressionID.
 */
public class ExpressionID {

	/** the library of the run's merged alignment, or null */
	public static String getLibraryID(String expID) throws Exception {
		PreparedStatement state = MySql.getMySql().getStatement("select M.LibraryID from RNASeqMergedExpression E join RNASeqMerged M on E.MergedID=M.MergedID where E.ExpressionID = ?");
		state.setString(1, expID);
		ResultSet rs = state.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}

	public static Integer getSampleTime(String expID) throws Exception {
		return org.caldanix.LMS.RNASeq.merged.ExpressionID.getSampleTime(expID);
	}

	/** the run's expression file of that feature group (not polyA scaled) */
	public static String expressionFile(String expID, FeatureGroup group) throws Exception {
		return org.caldanix.LMS.RNASeq.merged.ExpressionID.expressionFile(expID, group, false);
	}
}
