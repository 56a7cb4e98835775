package org.caldanix.db.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.caldanix.db.MySql;

/**
 * The imaged embryo series (table SeriesMetaData).
 */
public class Imaged {

	/** the published series of a gene's construct, in name order */
	public static ArrayList<String> publishedByGeneConstruct(String gene, String construct) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(
				"select Series from SeriesMetaData where Gene=? and ConstructType=? and Published order by Series");
		ps.setString(1, gene);
		ps.setString(2, construct);
		ResultSet rs = ps.executeQuery();
		ArrayList<String> ret = new ArrayList<>();
		while (rs.next()) {
			ret.add(rs.getString("Series"));
		}
		ps.close();
		return ret;
	}
}
