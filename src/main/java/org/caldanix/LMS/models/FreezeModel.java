/*
 * Works out the next freeze number for a strain. It takes the larger of the highest FreezeNo
 * stored in the Freezing table and the highest FreezeNo typed into other sheet rows for the
 * strain, then adds one.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class FreezeModel extends SpreadSheetModel {
    public int nextFreeze(String strain, int row) throws Exception {
        String sql = "Select max(FreezeNo) max from Freezing where StrainID=?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, strain);
        ResultSet rs = state.executeQuery();
        rs.next();
        // When no freeze is stored for the strain, NULL reads as 0 and the result starts at 1.
        int max = rs.getInt("max");
        int strainColumn = getConfig().getColumn("StrainID");
        int freezeNoColumn = getConfig().getColumn("FreezeNo");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // Only rows other than the one being filled count; a stored 2 and another row with 2
            // give 3.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, strainColumn);
                String cellStrain = base.getValueAsString();
                if (!cellStrain.equals("")) {
                    if (cellStrain.equals(strain)) {
                        String cellFreezeNo = ((CellBase) getValueAt(r,
                                freezeNoColumn)).getValueAsString();
                        if (!cellFreezeNo.equals("")) {
                            // A FreezeNo cell that is not numeric throws NumberFormatException.
                            int freezeNoValue = Integer.valueOf(cellFreezeNo);
                            if (max < freezeNoValue) {
                                max = freezeNoValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }
}
