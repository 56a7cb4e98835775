/*
 * Reads a tab-separated sheet whose header names the columns. For each row whose TransgeneID
 * starts with "modENCODE" it sets Fosmid.WBGene to the WBGene of the WBGenes row whose Alias
 * equals the row's Transcript. Three transcripts with no alias match get fixed fallback values,
 * and any other miss writes null. Each ID, transcript and result is printed.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import org.caldanix.db.MySql;

public class FixFosmid {

	public static void main(String[] args) throws Exception {

		PreparedStatement geneStmt = MySql.getMySql().getStatement("Select * from WBGenes where Alias=?");
		PreparedStatement fosmidStmt = MySql.getMySql().getStatement("update Fosmid set WBGene=? where TransgeneID=?");
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		String line = reader.readLine();
		String[] heads = line.split("\t");
		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] toks = line.split("\t");
			HashMap<String,String> map = new HashMap<String,String>();
			// Fields are keyed by header position; a row with more fields than headers throws
			// ArrayIndexOutOfBoundsException, and a shorter row leaves later headers out of the
			// map, so they read as null.
			for (int i=0; i<toks.length; ++i) {
				map.put(heads[i],toks[i]);
			}
			String ID = map.get("TransgeneID");
			String gene = map.get("Transcript");
			if (ID != null && ID.startsWith("modENCODE")) {
				// get the WBGene for this modencode transcript
				geneStmt.setString(1, String.valueOf(gene));
				ResultSet rs = geneStmt.executeQuery();
				String WBGene = null;
				if (rs.next()) {
					WBGene = rs.getString("WBGene");
				}
				else if (gene.startsWith("F07A5.7")) {
					WBGene = "WBGene00006754";
				}
				else if (gene.equals("F11C1.6a.1")) {
					WBGene = "WBGene00003623";
				}
				else if (gene.equals("C33D3.2")) {
					WBGene = "WBGene00014694";
				}
				System.out.printf("%s   %s    %s\n", ID, gene, WBGene);
				// update the fosmid
				fosmidStmt.setString(1, WBGene);
				fosmidStmt.setString(2, ID);
				fosmidStmt.execute();
			}
		}
	}

}
