package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/**
 * Format : <br/>
 * User_Condition_Number
 *
 */
// </editor-fold>
public class ConditionID extends TextCell
{

    public ConditionID()
    {
        inputs.put("User", null);
        inputs.put("Condition", null);
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        // The unique part is the text of whichever cell fired the event, so a User or Condition
        // change puts that cell's own text last.
        String unique = ((CellBase) event.getSource()).getValueAsString();
        String condition = inputs.get("Condition").getValueAsString();
        if (condition.equals(""))
        {
            return;
        }
        String user = inputs.get("User").getValueAsString();
        if (user.equals(""))
        {
            return;
        }
        // For example, "u", "c" and "3" give "u_c_3".
        setValue(String.format("%s_%s_%s", user, condition, unique));
    }

    // <editor-fold defaultstate="collapsed" desc=" getReference() ">
    /**
     * Returns the Reference for this ConditionID. All ExpressionIDs, in this
     * ConditionId should have the same Reference. So this gets it from the DB.
     *
     * <p/>
     *
     * @param condID
     * @return <p/>
     * @throws Exception
     *          <p/>
     */
    // </editor-fold>
    public static String getReference(String condID) throws Exception
    {
        // Returns null when no condition row matches.
        String sql = "Select Reference from RNASeqCondition where ConditionID = ?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, condID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next())
        {
            return rs.getString("Reference");
        }
        return null;
    }

}
