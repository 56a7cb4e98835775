/*
 * Reads a tab-separated file named by the first argument, skips its header row, and for each row
 * sets Coordinates (column 1) and Size (column 2) on the Fosmid row whose FosmidName is in column
 * 0, printing each name.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;

import org.caldanix.db.MySql;

public class AddFosmidCoordinates {

	public static void main(String[] args) throws Exception {

		PreparedStatement pstmt = MySql.getMySql().getStatement("update Fosmid set Coordinates = ? , Size = ? where FosmidName = ?");
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		String line = reader.readLine();
		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] toks = line.split("\t");
			System.out.println(toks[0]);
			pstmt.setString(1, toks[1]);
			// A non-numeric size throws NumberFormatException and ends the run, with earlier rows
			// already updated.
			pstmt.setInt(2, Integer.valueOf(toks[2]));
			pstmt.setString(3,  toks[0]);
			pstmt.execute();
		}
		reader.close();

		
	}

}
