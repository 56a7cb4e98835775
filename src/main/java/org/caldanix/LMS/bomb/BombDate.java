package org.caldanix.LMS.bomb;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DateCell;
import org.caldanix.LMS.rescue.RescueID;
import org.caldanix.db.MySql;

/**
 * When this cell is empty and its RescueID cell changes,
 * look up the date of the bomb the RescueID points at
 * and display it in _this_ cell.
 */
public class BombDate extends DateCell
{
    public BombDate()
    {
        this(null);
    }
    
    public BombDate(Date date)
    {
        super(date);
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        Object source = ce.getSource();
        String dateStr = getValueAsString();
        // Only an empty cell is filled; a date already present, whether typed or looked up, is
        // never overwritten.
        if (!dateStr.equals(""))
            return;
        
        /**
         * If the source of the change event is a RescueID cell
         * then get its BombID and use it to get the BombDate. 
         */
        if (source instanceof RescueID)
        {
            String bombID = ((RescueID)source).getBombID();
            try
            {
                // When no Bomb row matches the BombID, the cell stays empty. Database errors are
                // printed and the cell is left unchanged.
                PreparedStatement state = MySql.getMySql().getStatement("Select BombDate from Bomb where BombID = ?");
                state.setString(1,bombID);
                ResultSet rs = state.executeQuery();
                if (rs.next())
                {
                    Date date = rs.getDate("BombDate");
                    this.setValue(date);
                }            
            }
            catch (Exception exc) { exc.printStackTrace();}
        }
    }
}
