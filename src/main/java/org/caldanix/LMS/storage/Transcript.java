package org.caldanix.LMS.storage;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

/**
 * Transcript is the base of a plasmid
 * Depends on DNAPrepID and Construct
 */
public class Transcript extends TextCell {
    
    /**
     * Starts empty so the lookup below can run once DNAPrepID and Construct are bound.
     */
    public Transcript() {
        super("");
        inputs.put("DNAPrepID", null);
        inputs.put("Construct", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        
        // no change if it already has a value
        if(!getValueAsString().equals("")) {
            return;
        }
        
        // Only plasmids
        CellBase constructBase = inputs.get("Construct");
        String construct = constructBase.getValueAsString();
        // Exact, case-sensitive match, so "plasmid" is skipped.
        if(!construct.equals("Plasmid")) {
            return;
        }
        
        CellBase prepIDBase = inputs.get("DNAPrepID");
        String prepID = prepIDBase.getValueAsString();
        // Joins through the prep: DNAPrep.PrepID gives DNAId, which matches Clone.CloneID.
        String sql = String.format("select Transcript from Clone C join DNAPrep D on C.CloneID=D.DNAId where D.PrepID='%s'", escape(prepID));
        try {
            ResultSet rs = MySql.getMySql().execute(sql);
            // No match leaves the cell empty, so a later change event looks it up again.
            if(rs.next()) {
                String trans = rs.getString("Transcript");
            
                // set the value
                setValue(trans);
            }
        }
        catch(Exception exc) {
            // Query errors are printed and the cell stays empty.
            exc.printStackTrace();
        }
        
        
    }
    
    // escape a value for use inside a quoted SQL literal
    private static String escape(String value) {
        if(value == null) {
            return null;
        }
        // Example: a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
