/*
 * Copies the progenitor's Rescue onto crossed strains (IsCross=1) that have none, using a
 * self-join of Strain on Progenitor; each update statement is printed before it runs.
 */
package org.caldanix.LMS.utils;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class CrossRescues {

	public static void main(String[] args) throws Exception {

		
		String sql = "select S.*,P.Rescue NewRescue from Strain S join Strain P on S.Progenitor=P.StrainID where S.IsCross=1 and S.Rescue is null and P.Rescue is not null";
		ResultSet rs = MySql.getMySql().execute(sql);
		while(rs.next()) {
			String rescue = rs.getString("NewRescue");
			String strain = rs.getString("StrainID");
			
			sql = String.format("Update Strain set Rescue = '%s' where StrainID='%s'", rescue,strain);
			System.out.println(sql);
			MySql.getMySql().execute(sql);
		}
	}

}
