/*
 * For every strain joined to a Rescue whose FirstIntegration is null or 0, sets that rescue's
 * FirstIntegration to 100 and appends a line saying so to its Notes, printing each result.
 */
package org.caldanix.LMS.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class FixFirstIntegration {

	public static void main(String[] args) throws Exception {

		PreparedStatement stat = MySql.getMySql().getStatement("Update Rescue set Notes= ?,FirstIntegration= ? where RescueID = ?");
		String sql = "select * from Strain S join Rescue R on S.Rescue=R.RescueID where (R.FirstIntegration is null or R.FirstIntegration=0)";
		ResultSet rs = MySql.getMySql().execute(sql);
		while (rs.next()) {
			String rescueID = rs.getString("Rescue");
			String notes = rs.getString("R.Notes");
			// A null note becomes just the new line; otherwise the line is added after a newline.
			notes = (notes == null ? "" : notes + "\n") + "FirstIntegration changed to 100";
			System.out.printf("%s  %s\n", rescueID,notes);
			stat.setString(1, notes);
			stat.setInt(2, 100);
			stat.setString(3,  rescueID);
			stat.execute();
		}

	}

}
