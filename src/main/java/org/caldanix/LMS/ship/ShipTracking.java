package org.caldanix.LMS.ship;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DateCell;
import org.caldanix.spreadsheet.Tracking;

/**
 * Tracking for Ship-Out that marks a shipment complete once a ship date is entered.
 */
public class ShipTracking extends Tracking {
    
    /**
     * Specialized tracking for Ship-Out
     * The status changes to complete when the ship date is not empty
     * @param ce
     */
    @Override
    public void stateChanged(ChangeEvent ce) {
        
        Object source = ce.getSource();
        if(source instanceof DateCell) {
            DateCell dateCell = (DateCell) source;
            String dateStr = dateCell.getValueAsString();
            // Only a non-empty date sets a value, so clearing the date later leaves Complete in
            // place.
            if(!dateStr.equals("")) {
                setValue("Complete");
            }
        }
        else {
            // Events from cells other than a DateCell keep the base tracking behavior.
            super.stateChanged(ce);
        }


    }
    
    
}
