/*
 * Fills in Strain.ConstructID for Plasmid and Fosmid strains that lack one, starting from the
 * ReporterConstruct name. For each strain a set of candidate IDs is collected, and the strain is
 * updated only when the set holds exactly one distinct ID. Otherwise a second route through bombs
 * is tried. If that also fails to give exactly one ID, the strain, reporter and count are printed.
 */
package org.caldanix.LMS.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;

import org.caldanix.db.MySql;

public class FixStrain {

	public static void main(String[] args) throws Exception {

		String sql = "Select * from Strain where ConstructID is null and (ConstructType = 'Plasmid' or ConstructType = 'Fosmid')";
		ResultSet rs = MySql.getMySql().execute(sql);
		PreparedStatement update = MySql.getMySql().getStatement("Update Strain set ConstructID=? where StrainID=?");
		while (rs.next()) {
			HashSet<String> set = new HashSet<String>();
			String strain = rs.getString("StrainID");
			String reporter = rs.getString("ReporterConstruct");
			String type = rs.getString("ConstructType");
			if (type.equals("Fosmid")) {
				// check the fosmid table
				sql = String.format("Select * from Fosmid where TransgeneID='%s'", reporter);
				ResultSet fosmidRS = MySql.getMySql().execute(sql);
				while (fosmidRS.next()) {
					String constructID = fosmidRS.getString("FosmidID");
					set.add(constructID);
				}
				String[] constructs = null;
				if (set.size() == 1) {
					constructs = set.toArray(new String[0]);
					sql = String.format("Update Strain set ConstructID='%s' where StrainID='%s'", constructs[0], strain);
					MySql.getMySql().execute(sql);
				}
				else {
					// try by bombs
					set = new HashSet<String>();
					// Adding "%'" after formatting avoids escaping % as %% in the format string;
					// the LIKE pattern becomes a prefix match on the reporter.
					sql = String.format("Select * from Bomb where BombID like '%s", reporter) + "%'";
					ResultSet bombRS = MySql.getMySql().execute(sql);
					while (bombRS.next()) {
						String prepId = bombRS.getString("DNAPrepID");
						sql = String.format("Select * from DNAPrep where PrepID = '%s'", prepId);
						ResultSet prepRS = MySql.getMySql().execute(sql);
						while (prepRS.next()) {
							String constructID = prepRS.getString("DNAId");
							set.add(constructID);
						}
						
					}
					constructs = set.toArray(new String[0]);
					// The set removes duplicates, so two bombs both reaching construct P1 give
					// size 1 and an update, while P1 and P2 give size 2 and a printed line.
					if (set.size()==1) {
						sql = String.format("Update Strain set ConstructID='%s' where StrainID='%s'", constructs[0], strain);
						MySql.getMySql().execute(sql);
					}
					else {
						System.out.printf("ByFosmidBomb:  %s    %s  %d\n", strain, reporter, set.size());
					}
				}
			}
			else {   // plasmid
				// First plasmid route: PlasmidIDs of Plasmid rows whose PlasmidName equals the
				// reporter.
				sql = String.format("Select * from Plasmid where PlasmidName='%s'", reporter);
				ResultSet plasmidRS = MySql.getMySql().execute(sql);
				while (plasmidRS.next()) {
					String constructID = plasmidRS.getString("PlasmidID");
					set.add(constructID);
				}
				if (set.size() == 1) {
					update.setString(1, set.iterator().next());
					update.setString(2, strain);
					update.executeUpdate();
					continue;
				}
				else {
					// so try via bombs
					set = new HashSet<String>();
					sql = String.format("Select * from Bomb where BombID like '%s", reporter) + "%'";
					ResultSet bombRS = MySql.getMySql().execute(sql);
					while (bombRS.next()) {
						String prepId = bombRS.getString("DNAPrepID");
						sql = String.format("Select * from DNAPrep where PrepID = '%s'", prepId);
						ResultSet prepRS = MySql.getMySql().execute(sql);
						while (prepRS.next()) {
							String DNAId = prepRS.getString("DNAId");
							// For plasmids the prep's DNAId is looked up as a CloneId, and the
							// Clone's ConstructID is the candidate, one hop more than the fosmid
							// route.
							sql = String.format("Select * from Clone where CloneId = '%s'", DNAId);
							ResultSet cloneRS = MySql.getMySql().execute(sql);
							while (cloneRS.next()) {
								String constructID = cloneRS.getString("ConstructID");
								set.add(constructID);
							}
							cloneRS.close();
						}
						prepRS.close();
					}
					if (set.size() == 1) {
						update.setString(1, set.iterator().next());
						update.setString(2, strain);
						update.executeUpdate();
						continue;
					}
					else {
						System.out.printf("ByBomb:  %s    %s  %d\n", strain, reporter, set.size());
						continue;
					}
				}
			}
			
		}
	}

}
