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
 * User_Analysis_Number
 *
 */
// </editor-fold>
public class AnalysisID extends TextCell
{

    private String number = "";

    public AnalysisID()
    {
        super("");
        inputs.put("User", null);
        inputs.put("Analysis", null);
        inputs.put("Directory", null);
        inputs.put("Submitted", null);
        inputs.put("Conditions", null);
        inputs.put("Completed", null);
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        // The unique part is the text of the last cell that fired the event and is not a named
        // input. A change in any input keeps the number it already has.
        CellBase source = (CellBase) event.getSource();
        if (!inputs.containsValue(source))
        {
            number = source.getValueAsString();
        }
        String unique = number;
        if (unique.equals(""))
        {
            return;
        }
        String condition = inputs.get("Analysis").getValueAsString();
        if (condition.equals(""))
        {
            return;
        }
        String user = inputs.get("User").getValueAsString();
        if (user.equals(""))
        {
            return;
        }
        // Directory, Submitted, Conditions and Completed are not read here. For example, "u", "a"
        // and "3" give "u_a_3".
        setValue(String.format("%s_%s_%s", user, condition, unique));
    }

    // <editor-fold defaultstate="collapsed" desc=" getReference() ">
    /**
     * Returns the Reference for this AnalysisID.
     *
     * <p/>
     *
     * @param ID
     * @return <p/>
     * @throws Exception
     *          <p/>
     */
    // </editor-fold>
    public static String getReference(String ID) throws Exception
    {
        // Returns null when no analysis row matches.
        String sql = "Select Reference from RNASeqAnalysis where AnalysisID=?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, ID);
        state.execute();
        ResultSet rs = state.getResultSet();
        if (rs.next())
        {
            return rs.getString("Reference");
        }
        return null;
    }

}
