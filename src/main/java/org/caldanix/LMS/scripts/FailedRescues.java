/*
 * Marks as Failed, with reason No Dauers, each rescue whose tracking row is Complete but which has
 * no first or second integration and a null ToScreening, printing a count and the ID for each row.
 */
package org.caldanix.LMS.scripts;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

/**
 * This insures that anything in a complete state without having a first integration not set to a strain goes 
 * to failed
 */
public class FailedRescues
{
    public static void main(String[] args) throws Exception
    {
        PreparedStatement state = MySql.getMySql().getStatement("update LMSTracking set Status=? , Reason = ? where DBTable = ? and Project = ? and ID = ?");
        
        // A null and a zero both count as no integration.
        String sql = "select R.RescueID from Rescue R join LMSTracking L on R.RescueID = L.ID "
                + " where L.DBTable='Rescue' and (R.FirstIntegration is null or R.FirstIntegration = 0)"
                + " and L.Status='Complete'   and R.ToScreening is null and (R.SecondIntegration is null or R.SecondIntegration=0)";
        ResultSet rs = MySql.getMySql().execute(sql);
        int i = 0;
        while ( rs.next()) {
            i++;
            String rescueID = rs.getString("RescueID");
            System.out.printf("%d   %s\n",i,rescueID);
            // The update matches the tracking row by table Rescue, project Imaging and the rescue
            // ID, so selected rows under other projects are not changed.
            state.setString(1,"Failed");
            state.setString(2,"No Dauers");
            state.setString(3,"Rescue");
            state.setString(4,"Imaging");
            state.setString(5,rescueID);
            state.execute();
        }
    }
}
