/*
 * Reports Plasmid and Fosmid strains whose ReporterConstruct does not resolve to exactly one
 * record. For each strain it queries Plasmid by PlasmidName or Fosmid by TransgeneID, appends
 * every matching ID to a line that starts with the construct and strain ID, and prints the
 * collected lines in sorted order.
 */
package org.caldanix.LMS.diag;

import java.sql.ResultSet;
import java.util.TreeSet;

import org.caldanix.db.MySql;

public class CheckStrain {

    public static void main(String[] args) throws Exception {

        // The TreeSet sorts the report lines and collapses identical ones.
        TreeSet<String> results = new TreeSet<String>();

        String sql = "Select distinct ReporterConstruct from Strain where ConstructType = "
                + "'Plasmid' or ConstructType = 'Fosmid'";
        ResultSet rs = MySql.getMySql().execute(sql);

         sql = "Select * from Strain where ConstructType = "
                + "'Plasmid' or ConstructType = 'Fosmid'";
        rs = MySql.getMySql().execute(sql);

          while (rs.next()){

            StringBuilder builder = new StringBuilder();
            String construct = rs.getString("ReporterConstruct");
            String strainId = rs.getString("StrainID");
            builder.append(construct);
            builder.append("   ");
            builder.append(strainId);
            builder.append("   ");

            String type = rs.getString("ConstructType");
            int count = 0;
            // The query admits only Plasmid and Fosmid types, so every row reaching the else
            // branch is a Fosmid.
            if ( type.equals("Plasmid")){

                sql = String.format("Select * from Plasmid where PlasmidName='%s'", construct);
                ResultSet rsPlasmid = MySql.getMySql().execute(sql);
                while (rsPlasmid.next()) {

                    builder.append(rsPlasmid.getString("PlasmidID"));
                    builder.append("   ");
                    count++;
                 }
            } else {

                  sql = String.format("Select * from Fosmid where TransgeneID='%s'", construct);
                ResultSet rsFosmid = MySql.getMySql().execute(sql);
                while (rsFosmid.next()) {

                    builder.append(rsFosmid.getString("FosmidID"));
                    builder.append("   ");
                    count++;
                 }
            }

            // Exactly one match is the expected case; zero or several matches are reported, e.g. a
            // plasmid name matching P1 and P2 gives "name   strain   P1   P2   " with count 2.
            if ( count != 1){
                results.add(builder.toString());
            }
        }

          for ( String result : results ) {
              System.out.println(result);
          }
    }
}
