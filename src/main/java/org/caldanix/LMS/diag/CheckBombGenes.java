/*
 * Cross-checks gene names between tables: for each Bomb row it looks up the DNAPrep row with the
 * same prep ID and prints prep ID, prep gene, bomb ID and bomb gene when the prep's GeneName is
 * null or differs from the bomb's Gene.
 */
package org.caldanix.LMS.diag;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class CheckBombGenes {

    public static void main(String[] args) throws Exception {

        String sql = "Select * from Bomb";
        ResultSet rs = MySql.getMySql().execute(sql);
        while (rs.next()) {

            String bombID = rs.getString("BombID");
            String bombGene = rs.getString("Gene");
            String prepID = rs.getString("DNAPrepID");

            sql = String.format("Select * from DNAPrep where PrepID='%s'", prepID);
            ResultSet prepRS = MySql.getMySql().execute(sql);
            // A bomb whose DNAPrepID matches no prep row is skipped, not reported.
            if (prepRS.next()) {

                String prepGene = prepRS.getString("GeneName");
                if (prepGene == null || !prepGene.equals(bombGene)) {
                    System.out.printf("%s   %s   %s   %s\n", prepID, prepGene, bombID, bombGene);
                }
            }
        }
    }
}
