/*
 * Picks the next generation number for a cross from the Generation table and from unsaved sheet
 * rows with the same cross ID, returning one more than the highest found.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class GenerationModel extends SpreadSheetModel {
    public int nextGeneration(String crossID, int row) throws Exception {
        String sql = "Select max(Generation) max from Generation where CrossID=?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, crossID);
        ResultSet rs = state.executeQuery();
        rs.next();
        int max = rs.getInt("max");
        // A cross with no stored generation reads as 0 and is raised to 1, so the first result is
        // 2, not 1; a stored 0 is treated the same way.
        if (max == 0) {
            max = 1;
        }
        int crossColumn = getConfig().getColumn("CrossID");
        int genColumn = getConfig().getColumn("Generation");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // The edited row is skipped; a stored 3 and another row holding 5 give 6.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, crossColumn);
                String cellCross = base.getValueAsString();
                if (!cellCross.equals("")) {
                    if (cellCross.equals(crossID)) {
                        String cellGen = ((CellBase) getValueAt(r, genColumn))
                                .getValueAsString();
                        if (!cellGen.equals("")) {
                            // Generation text that is not numeric throws NumberFormatException.
                            int genValue = Integer.valueOf(cellGen);
                            if (max < genValue) {
                                max = genValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }
}
