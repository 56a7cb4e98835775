/*
 * Finds strains whose Rescue value points to no Rescue row, via a left join where RescueID comes
 * back null, and sets their Rescue to null, printing each StrainID.
 */
package org.caldanix.LMS.utils;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class ClearBrokenRescuesInStrains {

	public static void main(String[] args) throws Exception {

		// find the bad rescue
		String sql = "select S.StrainID,S.Rescue,S.IsCross,R.RescueID from Strain S left join Rescue R on S.Rescue=R.RescueID where S.Rescue is not null and R.RescueID is null";
		ResultSet rs = MySql.getMySql().execute(sql);
		while (rs.next()) {
			String strainID = rs.getString("StrainID");
			System.out.println(strainID);
			
			// fix the strain
            sql = String.format("update Strain set Rescue = null where StrainID='%s'", strainID);
            MySql.getMySql().execute(sql);
			
		}
	}

}
