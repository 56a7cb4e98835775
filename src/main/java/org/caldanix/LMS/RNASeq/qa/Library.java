/*
 * Runs a query that joins RNASeqLibrary rows with their LMSTracking entries for one project,
 * optionally narrowed by an extra SQL condition, and steps through the rows it returns.
 */
package org.caldanix.LMS.RNASeq.qa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class Library implements Runnable {

    String project;
    String limitedBy;
    
    public Library(String project,String limit) {
        this.project = project;
        this.limitedBy = limit;
    }

    @Override
    public void run() {
        String sql = 
        "select * from RNASeqLibrary L join LMSTracking T on L.LibraryID=T.ID where T.Project=? and T.DBTable='RNASeqLibrary' ";
        if (this.limitedBy != null) { // add limit
            // The condition text is appended verbatim after "and ", so it must be a complete SQL
            // boolean expression; the base query's trailing space keeps the two parts apart.
            sql += String.format("and %s",this.limitedBy);
        }
        try {
            PreparedStatement state = MySql.getMySql().getStatement(sql);
            state.setString(1,this.project);
            ResultSet rs = state.executeQuery();
            while(rs.next()) {
            }
        }
        catch (Exception exc) {
            exc.printStackTrace();
            // Wrapped because run() cannot declare checked exceptions.
            throw new RuntimeException(exc);
        }
    }

    public static void main(String[] args) throws Exception {
        Library lib = new Library("Knockdown","SubmittedJson is not null");
        lib.run();
    }
}
