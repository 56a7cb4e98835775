/*
 * Makes gene names agree along DNAPrep, then Bomb, then Rescue. The first pass sets each Bomb's
 * Gene to its DNAPrep's GeneName where they differ and prints the mismatches. The second sets each
 * Rescue's Gene to its Bomb's Gene. The order matters: the rescue pass reads bomb genes after the
 * first pass has corrected them, so rescues end up with the DNAPrep names.
 */
package org.caldanix.LMS.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class FixGene {

	public static void main(String[] args) throws Exception {

		// fix the bombs
		PreparedStatement fixBomb = MySql.getMySql().getStatement("update Bomb set Gene = ? where BombID = ?");
		PreparedStatement fixRescue = MySql.getMySql().getStatement("update Rescue set Gene = ? where RescueID = ?");
		String sql = "Select * from Bomb";
		ResultSet rs = MySql.getMySql().execute(sql);
		while (rs.next()) {
			String bombID = rs.getString("BombID");
			String bombGene = rs.getString("Gene");
			String prepID = rs.getString("DNAPrepID");
			sql = String.format("Select * from DNAPrep where PrepID='%s'", prepID);
			ResultSet prepRS = MySql.getMySql().execute(sql);
			if (prepRS.next()) {
				String prepGene = prepRS.getString("GeneName");
				// A null GeneName throws NullPointerException here and ends the run.
				if (!prepGene.equals(bombGene)) {
					System.out.printf("%s   %s   %s   %s\n", prepID, prepGene, bombID, bombGene);
					fixBomb.setString(1, prepGene);
					fixBomb.setString(2, bombID);
					fixBomb.execute();
				}
			}
		}
		
		// fix the rescues
		sql = "Select * from Rescue";
		rs = MySql.getMySql().execute(sql);
		while (rs.next()) {
			String bombID = rs.getString("BombID");
			String rescueGene = rs.getString("Gene");
			String rescueID = rs.getString("RescueID");
			sql = String.format("Select * from Bomb where BombID='%s'", bombID);
			ResultSet bombRS = MySql.getMySql().execute(sql);
			// Rescues whose BombID has no Bomb row are left unchanged.
			if (!bombRS.next()) continue;
			String bombGene = bombRS.getString("Gene");
			if (!rescueGene.equals(bombGene)) {
				fixRescue.setString(1, bombGene);
				fixRescue.setString(2, rescueID);
				fixRescue.execute();
			}
		}
	}

}
