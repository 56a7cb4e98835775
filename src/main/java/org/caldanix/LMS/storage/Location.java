/*
 * Text cell for a box location that fills itself with the next location when it is empty. It takes
 * the higher of the model's maximum and every location stored in DNAStorage, then steps that
 * location forward.
 */
package org.caldanix.LMS.storage;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.models.BRCStockLocation;
import org.caldanix.LMS.models.DNAStorageModel;
import org.caldanix.db.MySql;

/**
 * Cell Location in Cryo Box
 */
public class Location extends TextCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Only an empty cell is filled, so a typed or already set location is never overwritten;
        // on an exception the cell stays empty.
        if(getValueAsString().equals("")) {
            try {
                setValue(nextLocation());
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public boolean validate(String newValue) {
        BRCStockLocation loc = new BRCStockLocation();
        return loc.parse(newValue);
    }
    
    /**
     * model must be a DNAStorageModel, or the cast throws.
     */
    public String nextLocation() throws Exception {
        // get the maximum location
        BRCStockLocation retBRC = ((DNAStorageModel) model).maxLocation();
        
        // check locations in DNA storage table
        String prepLoc;
        String sql = "Select Location from DNAStorage where Location is not null and Location != ''";
        ResultSet rs = MySql.getMySql().execute(sql);
        while(rs.next()) {
            prepLoc = rs.getString("Location");
            BRCStockLocation prepBRC = new BRCStockLocation(prepLoc);
            // Only a strictly greater location replaces the current one, so a tie keeps the
            // model's value.
            if(prepBRC.compareTo(retBRC) > 0) {
                retBRC = prepBRC;
            }
        }
        retBRC.increment(9, 9);
        return retBRC.asString();
    }
}
