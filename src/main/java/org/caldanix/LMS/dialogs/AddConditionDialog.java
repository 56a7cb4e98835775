/*
 * Forms a condition through GroupDialog's insert, and then saved stores the Reference of the first
 * selected row on the new row. init must be called after showing so that select captures the
 * current selection.
 */
package org.caldanix.LMS.dialogs;

import java.sql.PreparedStatement;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetPanel;

/**
 * Forms a condition (RNASeqCondition) of the selected replicates: ConditionID
 * User_Condition_Number, the shared Reference and the Replicates.
 */
public class AddConditionDialog extends GroupDialog {

    public AddConditionDialog(SpreadSheetPanel panel) {
        super(panel, "Form a Condition", "Condition", "RNASeqCondition", "ConditionID", "`Condition`", "Replicates");
    }

    public void init() throws Exception {
        select();
    }

    @Override
    void saved() throws Exception {
        // groupID is the ConditionID that GroupDialog has just inserted.
        PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqCondition set Reference = ? where ConditionID = ?");
        state.setString(1, reference);
        state.setString(2, groupID);
        state.execute();
    }
}
