/*
 * Prints a tab-separated table of Fosmid strains whose ConstructID or ReporterConstruct is
 * missing, or whose ConstructID does not contain the ReporterConstruct text.
 */
package org.caldanix.LMS.diag;

import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class StrainConstruct {

    public static void main(String[] args) throws Exception {
        System.out.println("Strain\tConstructID\tReporterConstruct");

        String sql = "Select * from Strain where ConstructType='Fosmid'";
        ResultSet rs = MySql.getMySql().execute(sql);

        while(rs.next()){

            String constructID = rs.getString("ConstructID");
            String reporterConstruct = rs.getString("ReporterConstruct");
            String strainID = rs.getString("StrainID");

            // A plain substring test, so a ConstructID holding the reporter name anywhere, with
            // any prefix or suffix, passes and is not printed.
            if ( constructID == null || reporterConstruct == null || ! constructID.contains(reporterConstruct))
                System.out.printf("%s\t%s\t%s\n", strainID, constructID, reporterConstruct);
        }


    }
}
