/*
 * Lists non-cross strains whose WormClone differs from the clone part of their Rescue ID,
 * numbering each mismatch from 1; strains with no WormClone are skipped.
 */
package org.caldanix.LMS.diag;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class CheckWormcloneInRescue {
     public static void main(String[] args) throws Exception {

         String sql = "Select * from Strain S where (Rescue is not null or Rescue != '') and (S.IsCross is null or S.IsCross=0)";
         ResultSet rs = MySql.getMySql().execute(sql);

         int i = 1;
         while(rs.next()){

             String strainID = rs.getString("StrainID");
             String rescueID = rs.getString("Rescue");
             String wormClone = rs.getString("WormClone");

             // The clone part is the text after the last '_'; with no '_' the index is -1, so the
             // whole Rescue value is compared, e.g. "A_B_C7" gives "C7".
             int index = rescueID.lastIndexOf('_');
             String rescueClone = rescueID.substring(index + 1);

             if ( wormClone != null && ! wormClone.equals(rescueClone)){
                 System.out.printf("%d  %s  %s   %s \n", i, strainID, wormClone, rescueID);
                 i++;
             }
         }
     }
}
