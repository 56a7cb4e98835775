package org.caldanix.LMS.bomb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

/**
 * Creates IDs in the form 'DNAPrepID_BombNumber', for example 'DNA12_1'
 */
public class BombID extends TextCell
{
    public BombID()
    {
        this("");
    }
    
    public BombID(String id)
    {
        super(id);
        // Both inputs start unbound; stateChanged sets a value only once both are connected.
        this.inputs.put("DNAPrepID", null);
        this.inputs.put("Bomb Number", null);        
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        /**
         * Look up the name of the DNA prep ID.
         */
        CellBase base = this.inputs.get("DNAPrepID");
        if (base != null)
        {
            String dnaPrep = base.getValueAsString();

            /**
             * Look up the bomb number.
             */
            base = this.inputs.get("Bomb Number");
            if (base != null)
            {
                String bombNo = base.getValueAsString();
                // For example 'DNA12' and '1' give 'DNA12_1'. Empty inputs are not checked, so an
                // empty number gives 'DNA12_'.
                this.setValue(dnaPrep + "_" + bombNo);
            }
        }        
    }
    
    /**
     * For a given BombID, return the background strain of the bomb. 
     */
    public static String backgroundStrain(String id) throws Exception
    {
        // Returns the strain from the first matching row, or null when no Bomb row has this ID.
        PreparedStatement state = MySql.getMySql().getStatement("Select BackgroundStrain from Bomb where BombID = ?");
        state.setString(1,id);
        ResultSet rs = state.executeQuery();
        if (rs.next())
        {
            return rs.getString(1);
        }
        return null;
    }
}
