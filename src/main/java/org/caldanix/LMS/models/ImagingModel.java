/*
 * Supports an imaging sheet. nextImageCount numbers imaging runs per strain from the Imaging table
 * plus unsaved sheet rows. archive marks chosen rows as archived in the database by their
 * ImagingID.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class ImagingModel extends SpreadSheetModel {
    public int nextImageCount(String strain, int row) throws Exception {
        String sql = "Select max(ImagedCount) max from Imaging where StrainID=? ";
        PreparedStatement query = MySql.getMySql().getStatement(sql);
        query.setString(1, strain);
        ResultSet rs = query.executeQuery();
        rs.next();
        // For a new strain the max is NULL, read as 0, so the first count is 1.
        int max = rs.getInt("max");
        int strainColumn = getConfig().getColumn("StrainID");
        int countColumn = getConfig().getColumn("ImagedCount");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // The caller's own row is skipped; a stored 2 and another row with 3 give 4.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, strainColumn);
                String id = base.getValueAsString();
                if (!id.equals("")) {
                    if (id.equals(strain)) {
                        String count = ((CellBase) getValueAt(r, countColumn))
                                .getValueAsString();
                        if (!count.equals("")) {
                            // A count that is not numeric throws NumberFormatException out of the
                            // method.
                            int countValue = Integer.valueOf(count);
                            if (max < countValue) {
                                max = countValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }

    public void archive(int[] rows) throws Exception {
        // One statement is prepared and rebound for each row, and each execute runs its own
        // update.
        PreparedStatement state = MySql.getMySql().getStatement(
                "Update Imaging set Archived = 1 where ImagingID = ?");
        int col = findColumn("ImagingID");
        for (int row : rows) {
            state.setString(1, ((CellBase) getValueAt(row, col)).getValueAsString());
            // If an execute throws, rows handled before it are already updated and the rest are
            // not reached.
            state.execute();
        }
    }
}
