/*
 * Sets PrimerDesign.PlasmidName from a comma-separated sheet in args[0], header skipped. Each
 * row's primers in columns 6 and 7 are normalised and matched against LPrimer and RPrimer. The
 * plasmid name in column 1 is written to the matched design only when exactly one design matches.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class PlasmidName {

	public static void main(String[] args) throws Exception {

		PrintStream out = System.out;
		PreparedStatement selectStmt = MySql.getMySql().getStatement("Select * from PrimerDesign where LPrimer=? and RPrimer=?");
		PreparedStatement updateStmt = MySql.getMySql().getStatement("Update PrimerDesign set PlasmidName=? where Transcript=? and Design=?");
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		reader.readLine();  // head
		String line = reader.readLine();
		while (line != null) {
			String[] toks = line.split(",");
			String lPrimer = fixPrimer(toks[6]);
			String rPrimer = fixPrimer(toks[7]);

			selectStmt.setString(1, lPrimer);
			selectStmt.setString(2, rPrimer);
			ResultSet rs = selectStmt.executeQuery();
			int row = 0;
			String transcript = null;
			String design = null;
			// Counts every match but keeps only the first row's transcript and design.
			while (rs.next()) {
				if (row == 0) {
					transcript = rs.getString("Transcript");
					design = rs.getString("Design");
				}
				++row;
			}
			if (row==1) {
				// update the primer design
				updateStmt.setString(1, toks[1]);
				updateStmt.setString(2, transcript);
				updateStmt.setString(3, design);
				updateStmt.execute();
			}
			else {
				// Reached when no design matches as well as when several do.
				out.printf("Multiple matches: %s,%s,%s\n", toks[1], lPrimer,rPrimer);
			}
			line = reader.readLine();
		}
	}
	/**
	 * Lowercases, drops the first ten characters after a leading "tttt", then trims; such a primer
	 * shorter than ten characters throws.
	 */
	private static String fixPrimer(String in) {
		String lower = in.toLowerCase();
		if (lower.startsWith("tttt")) {
			return lower.substring(10).trim();
		}
		else {
			return lower.trim();
		}
	}

}
