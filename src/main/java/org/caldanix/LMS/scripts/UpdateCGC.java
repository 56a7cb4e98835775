/*
 * Replaces the WormBaseGene table with the Live rows of a comma-separated export, storing fields
 * one to three as WBGene, CGC and Sequence; main itself only refreshes transcripts through
 * Transcript.
 */
package org.caldanix.LMS.scripts;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;

import org.caldanix.db.MySql;
import org.caldanix.mysql.Transcript;

public class UpdateCGC 
{
    public void updateWormBaseGene(String file) throws Exception
    {
        PreparedStatement insert = MySql.getMySql().getStatement("Insert into WormBaseGene (WBGene,CGC,Sequence) values (?,?,?)");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        String line = reader.readLine();
        // Existing rows are deleted first, so the file becomes the whole contents rather than
        // adding to them.
        String sql = "Delete from WormBaseGene";
        MySql.getMySql().execute(sql);
        while ( line != null) {
            String[] tokens = line.split(",");
            // Field index four holds the status.
            if ( tokens[4].equals("Live")) {
                insert.setString(1, tokens[1]);
                insert.setString(2, tokens[2]);
                insert.setString(3, tokens[3]);
                insert.execute();
            }
            line = reader.readLine();
        }
        }
    }
    
    public static void main(String[] args) throws Exception
    {
        Transcript.updateTranscriptTable();
    }
}
