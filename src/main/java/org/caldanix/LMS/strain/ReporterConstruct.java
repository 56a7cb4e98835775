/*
 * Text cell naming a reporter construct that looks up in the database whether the name is a fosmid
 * or a plasmid, and finds its gene name. It caches both until the value changes.
 */
package org.caldanix.LMS.strain;

import java.sql.ResultSet;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.db.beans.Gene;

/**
 * Reporter construct
 */
public class ReporterConstruct extends TextCell {
    
    @Override
    public boolean setValue(Object obj) {
        
        // The caches are cleared after the value is stored, so the next getter looks up the new
        // value.
        boolean result = super.setValue(obj);
        type = null;
        geneName = null;
        
        return result;
    }
    
    /**
     * Checks Fosmid by TransgeneID, then Plasmid by PlasmidName; if both match, the plasmid result
     * wins because it is written last. On no match or an error, the fields keep their earlier
     * values.
     */
    public void findGeneName(String id) {
        String sql;
        ResultSet rs;
        String safeId = escape(id);
        
        try {
            // see if it is a fosmid
            sql = String.format("Select * from Fosmid where TransgeneID='%s'", safeId);
            rs = MySql.getMySql().execute(sql);
            if(rs.next()) {
                String wbGene = rs.getString("WBGene");
                Gene gene = new Gene();
                gene.fromWBGene(MySql.getMySql(), wbGene);
                type = "Fosmid";
                geneName = gene.getName();
            }
            
            // see if it is a plasmid
            sql = String.format("Select * from Plasmid where PlasmidName='%s'", safeId);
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
            exc.printStackTrace();
        }
    }
    
    // escape a value for use inside a quoted SQL literal
    private static String escape(String value) {
        if(value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    public String getGeneName() {
        // A construct found in neither table leaves the fields null, so every call repeats both
        // queries.
        if(geneName == null) {
            findGeneName(getValueAsString());
        }
        return geneName;
    }
    
    public String getType() {
        if(type == null) {
            findGeneName(getValueAsString());
        }
        return type;
    }
    
    /**
     * Null means not looked up yet or not found; setValue clears them.
     */
    String type = null;
    String geneName = null;
}
