/*
 * Fills the Clone table from a tab-separated sheet in args[0], header skipped. For each row it
 * finds the PrimerDesign matching the plasmid name in column 1 and the normalised primers in
 * columns 6 and 7, then that name's PlasmidID. It then finds GlycerolStock lines starting with the
 * plasmid name, first limited to the entered date in column 14 and, if none, on any date. Each
 * such line becomes a Clone row through addClone. Rows with no matching design are skipped without
 * output.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.caldanix.db.MySql;

public class BuildCloneTable {

	public static void main(String[] args) throws Exception {

		PrintStream out = System.out;
		PreparedStatement designStmt = MySql.getMySql().getStatement("Select * from PrimerDesign where PlasmidName=? and LPrimer=? and RPrimer=?");
		PreparedStatement plasmidStmt = MySql.getMySql().getStatement("select * from Plasmid where PlasmidName=?");
		PreparedStatement dateLineStmt = MySql.getMySql().getStatement("select distinct Line from GlycerolStock where EnteredDate=? and Line like ?");
		PreparedStatement lineStmt = MySql.getMySql().getStatement("select distinct Line from GlycerolStock where  Line like ?");
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		reader.readLine();  // head
		String line = reader.readLine();
		while (line != null) {
			String[] toks = line.split("\t");
			String lPrimer = fixPrimer(toks[6]);
			String rPrimer = fixPrimer(toks[7]);
			String plasmidID = null;
			String glycerolDateStr = toks[14];
			
			// find the design
			designStmt.setString(1, toks[1]);
			designStmt.setString(2, lPrimer);
			designStmt.setString(3, rPrimer);
			ResultSet rs = designStmt.executeQuery();
			// Only the first matching design is used.
			if (rs.next()) {
				String Transcript = rs.getString("Transcript");
				String Design = rs.getString("Design");
						      
				//  get the clone id
				// first find the PlasmidID
				plasmidStmt.setString(1, toks[1]);
				rs = plasmidStmt.executeQuery();
				if (rs.next()) {
					plasmidID = rs.getString("PlasmidID");
				}
				else {
					// A name that has a design but no Plasmid row stops the whole run with exit
					// status 1, leaving rows inserted so far in place.
					System.exit(1);
				}
				try {
					// Parses day, abbreviated month name and two-digit year in the default locale,
					// then rewrites the date as year-month-day so it can be compared with
					// EnteredDate as a string.
					Date date = dateFormat.parse(glycerolDateStr);
					dateLineStmt.setString(1, sqlFormat.format(date));
					// The appended '%' makes a LIKE prefix match, so name X matches lines X, X-1
					// and so on; an underscore in the name also acts as a LIKE wildcard.
					dateLineStmt.setString(2, toks[1] + '%');
					rs = dateLineStmt.executeQuery();
					if (rs.next()) {
						do {String Line = rs.getString("Line");
						addClone(Line,Transcript,Design,plasmidID);
						} while (rs.next());
					}
					else {
						// Fallback when no stock line was entered on that date: any line starting
						// with the name is used.
						lineStmt.setString(1, toks[1] + '%');
						rs = lineStmt.executeQuery();
						if (rs.next()) {
							do {String Line = rs.getString("Line");
							addClone(Line,Transcript,Design,plasmidID);
							} while (rs.next());
						}
						else {
							out.printf("Date not found:  %s  %s\n", toks[1], glycerolDateStr);
						}
					}
				}
				catch (ParseException exc) {  // unparseable date
					out.printf("No date:    %s  %s\n", toks[1], glycerolDateStr);
				}
			}
				
			line = reader.readLine();
		}

	}
	
	private static String fixPrimer(String in) {
		String lower = in.toLowerCase();
		// Lowercases the primer and, when it starts with "tttt", drops its first ten characters
		// before trimming; such a primer shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		if (lower.startsWith("tttt")) {
			return lower.substring(10).trim();
		}
		else {
			return lower.trim();
		}
	}
	
	static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
	static SimpleDateFormat sqlFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Prepares, runs and closes a new statement per call; "insert ignore" means a row that clashes
	 * with an existing key is skipped instead of raising an error.
	 */
	private static void addClone(String cloneId, String Transcript, String Design, String ConstructId) throws Exception {
		PreparedStatement insert = MySql.getMySql().getStatement("insert ignore into Clone (CloneId,Transcript,Design,ConstructID) values (?,?,?,?)");
		insert.setString(1, cloneId);
		insert.setString(2, Transcript);
		insert.setString(3, Design);
		insert.setString(4, ConstructId);
		insert.execute();
		insert.close();
	}

}
