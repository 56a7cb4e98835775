/*
 * Gives the next attempt number for a crossing's offspring strain. It takes the largest Attempt
 * stored in the Crossing table for that strain, raises it to any larger attempt typed into other
 * sheet rows with the same strain, and adds one.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class CrossingModel extends SpreadSheetModel {
    public int nextAttempt(String offStrain, int row) throws Exception {
        String sql = "Select max(Attempt) max from Crossing where OffSpringStrain=?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, offStrain);
        ResultSet rs = state.executeQuery();
        rs.next();
        // When nothing is stored for the strain, max(...) is NULL and getInt returns 0, so the
        // first attempt is 1.
        int max = rs.getInt("max");
        int strainColumn = getConfig().getColumn("OffSpringStrain");
        int attemptColumn = getConfig().getColumn("Attempt");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // Skipping the caller's own row keeps its current attempt from counting; a stored 3
            // and another row's 4 give 5.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, strainColumn);
                String cellCross = base.getValueAsString();
                if (!cellCross.equals("")) {
                    if (cellCross.equals(offStrain)) {
                        String cellAttempt = ((CellBase) getValueAt(r,
                                attemptColumn)).getValueAsString();
                        if (!cellAttempt.equals("")) {
                            int attemptValue = Integer.valueOf(cellAttempt);
                            if (max < attemptValue) {
                                max = attemptValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }
}
