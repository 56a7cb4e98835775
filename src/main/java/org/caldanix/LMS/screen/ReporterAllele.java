/*
 * Builds a reporter allele name from the Strain and Construct input cells by putting wgIs before
 * the strain for fosmids or stIs for plasmids, dropping the strain's first two characters; it can
 * also read a strain's stored allele from the database.
 */
package org.caldanix.LMS.screen;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

public class ReporterAllele extends TextCell
{
    public ReporterAllele()
    {
        this("");
    }
    public ReporterAllele(String s)
    {
        super(s);
        inputs.put("Construct",null);
        inputs.put("Strain", null);
    }
    
    @Override
    public void stateChanged(ChangeEvent ce) 
    {
        String strain = inputs.get("Strain").getValueAsString(); 
        String construct = inputs.get("Construct").getValueAsString();
        if ( strain.equals("")&& construct.equals("")) {
            return;
        }
        // A construct without a strain clears the value.
        if ( strain.equals("") && ! construct.equals("") ) {
            setValue("");
            return;
        }
        
        StringBuilder build = new StringBuilder();
        // Fosmid needs an OP strain, so Fosmid with OP350 gives wgIs350, while Plasmid takes any
        // strain, so XY12 gives stIs12.
        if ( construct.equals("Fosmid") && strain.startsWith("OP")) {
            build.append("wgIs");
        }
        else if ( construct.equals("Plasmid") ) {
            build.append("stIs");
        }
        else {
            // Any other combination, such as a Fosmid on a non-OP strain, keeps the old value.
            return;
        }
        
        if (!strain.equals("")  ) {
            
            build.append(strain.substring(2));
            setValue(build.toString());
        }
        else {
            setValue("");
        }
    }
    
    public static String valueFromStrain(String strain) throws Exception
    {
        PreparedStatement state = MySql.getMySql().getStatement("Select * from Strain where StrainID = ?");
        state.setString(1, strain);
        ResultSet rs = state.executeQuery();
        if ( rs.next()) {
            return rs.getString("ReporterAllele");
        }
        return "";
    }
}
