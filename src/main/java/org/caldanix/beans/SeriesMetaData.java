package org.caldanix.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

/**
 * What an imaged series shows: its reporter gene and the kind of construct (table SeriesMetaData).
 */
public class SeriesMetaData {
	String gene;
	String constructType;

	public SeriesMetaData(String series) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement("select Gene,ConstructType from SeriesMetaData where Series=?");
		ps.setString(1, series);
		ResultSet rs = ps.executeQuery();
		if (rs.next()) {
			gene = rs.getString("Gene");
			constructType = rs.getString("ConstructType");
		}
		ps.close();
	}

	public String getGene() {
		return gene;
	}

	public String getConstructType() {
		return constructType;
	}
}
