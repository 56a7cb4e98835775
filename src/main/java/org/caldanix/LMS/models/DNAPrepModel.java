/*
 * Computes the next prep number for a DNA ID from the DNAPrep table plus unsaved sheet rows,
 * returning one more than the highest number found in either.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class DNAPrepModel extends SpreadSheetModel {
    public int nextPrep(String dnaID, int row) throws Exception {
        String sql = "Select max(PrepNumber) max from DNAPrep where DNAId=?";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, dnaID);
        ResultSet rs = state.executeQuery();
        rs.next();
        // A NULL from max() when nothing matches reads as 0, so a new DNA ID starts at prep 1.
        int max = rs.getInt("max");
        int idColumn = getConfig().getColumn("DNA ID");
        int prepColumn = getConfig().getColumn("Prep No");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // Rows other than the edited one with the same non-empty DNA ID can raise the maximum;
            // a stored 1 and a sheet value of 2 give 3.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, idColumn);
                String id = base.getValueAsString();
                if (!id.equals("")) {
                    if (id.equals(dnaID)) {
                        String prep = ((CellBase) getValueAt(r, prepColumn))
                                .getValueAsString();
                        if (!prep.equals("")) {
                            // A prep cell that is not an integer throws NumberFormatException to
                            // the caller.
                            int prepValue = Integer.valueOf(prep);
                            if (max < prepValue) {
                                max = prepValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }
}
