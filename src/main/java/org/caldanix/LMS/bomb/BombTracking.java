package org.caldanix.LMS.bomb;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DateCell;
import org.caldanix.spreadsheet.Tracking;

/**
 * Handles tracking status when a bomb date is added
 * to a row in a bomb spreadsheet.
 */
public class BombTracking extends Tracking
{
        
    public void stateChanged(ChangeEvent ce)
    {
        Object source = ce.getSource();
        if (source instanceof DateCell)
        {
            DateCell bombDate = (DateCell)source;
            String val = bombDate.getValueAsString();
            // Clearing the date leaves the status unchanged.
            if (val.equals(""))
                return;
            /**
             * If the BombDate is non-empty the status
             * goes from 'Pending' to 'Active'.
             */
            String currently = getValueAsString();
            // Only 'Pending' advances; any other status is kept.
            if (currently.equals("Pending"))
            {
                setValue("Active");
            }
        }
        else
        {
            // Events from sources that are not dates get the standard Tracking handling.
            super.stateChanged(ce);
        }
    }
}
