/*
 * Prints every unoccupied slot in Neg80Box 1 to 29 at Neg80Position 1 to 81, running one Freezing
 * query per box and position pair (2,349 queries) and printing the pairs that return no FreezeID.
 */
package org.caldanix.LMS.diag;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class FreezingGaps {
    public static void main(String[] args) throws Exception {

        for (int box = 1; box <= 29; box++){
            for (int pos = 1; pos <= 81; pos++){

                String sql = String.format("Select FreezeID from Freezing where Neg80Box='%d' and Neg80Position='%d'", box, pos);
                ResultSet rs = MySql.getMySql().execute(sql);
                if (!rs.next()){
                    System.out.printf("%d    %d\n", box, pos);
                }

            }

        }
    }
}
