/*
 * Resolves the id typed into this cell to a gene name and a DNA type by querying the Fosmid table,
 * then the Clone table. It resolves the gene through a Gene bean, and each getter reruns the whole
 * lookup against the current text.
 */
package org.caldanix.LMS.prep;

import java.sql.ResultSet;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.db.beans.Gene;

public class DNAID extends TextCell {

    @Override
    public boolean setValue(Object obj) {
         return super.setValue(obj);
    }
    
    public void findGeneName(String id) {
        try {
            String sql = String.format("Select * from Fosmid where FosmidID='%s'", escape(id));
            ResultSet rs = MySql.getMySql().execute(sql);
            if(rs.next()) {
                String wbGene = rs.getString("WBGene");
                Gene gene = new Gene();
                gene.fromWBGene(MySql.getMySql(), wbGene);
                type = "Fosmid";
                geneName = gene.getName();
            }
            // This query runs even after a Fosmid hit, so an id found in both tables ends as
            // Plasmid. If neither table matches, type and geneName keep the values of an earlier
            // lookup.
            sql = String.format("Select * from Clone where CloneId='%s'", escape(id));
            rs = MySql.getMySql().execute(sql);
            if(rs.next()) {
                String trans = rs.getString("Transcript");
                Gene gene = new Gene();
                gene.fromTranscript(MySql.getMySql(), trans);
                type = "Plasmid";
                geneName = gene.getName();
            }
        }
        catch(Exception exc) {
            // Any exception clears both fields to empty.
            exc.printStackTrace();
            type = "";
            geneName = "";
        }
    }
    
    // escape backslashes and quotes so the id stays inside the SQL string literal
    static String escape(String s) {
        if(s == null) {
            return null;
        }
        // The text ab'c\ becomes ab''c\\. A null id stays null, and String.format writes it into
        // the query as the word null.
        return s.replace("\\", "\\\\").replace("'", "''");
    }
    
    public String getGeneName() {
        findGeneName(getValueAsString());
        return geneName;
    }
    
    public String getType() {
        findGeneName(getValueAsString());
        return type;
    }
    
    String type = "";
    String geneName = "";
}
