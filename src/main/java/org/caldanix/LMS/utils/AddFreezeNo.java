/*
 * Numbers each strain's Freezing rows 1, 2, 3 and so on in FreezeNo: for every distinct StrainID
 * it reads that strain's rows and updates each one, found by strain, box and position, with a
 * running counter, printing each update.
 */
package org.caldanix.LMS.utils;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class AddFreezeNo {

	public static void main(String[] args) throws Exception {

		String sql = "Select distinct StrainID from Freezing order by StrainID";
		ResultSet allrs = MySql.getMySql().execute(sql);
		while (allrs.next()) {
			String strain = allrs.getString("StrainID");

			sql = String.format("Select * from Freezing where StrainID = '%s'", strain);
			ResultSet rs = MySql.getMySql().execute(sql);
			// Restarts at 1 for every strain, so two strains with three rows each both get 1 to 3.
			int freeze = 1;
			while (rs.next()) {
				String pos = rs.getString("Neg80Position");
				String box = rs.getString("Neg80Box");
				sql = String.format("update Freezing set FreezeNo=%d where StrainID='%s' and Neg80Box='%s' and Neg80Position='%s'", freeze, strain, box, pos);
				MySql.getMySql().execute(sql);
				System.out.println(sql);
				freeze += 1;
			}

		}
	}

}
