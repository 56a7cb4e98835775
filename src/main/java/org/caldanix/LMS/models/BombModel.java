/*
 * Numbers bombs and finds storage locations for a bomb spreadsheet. nextBomb takes the highest
 * bomb number saved in the Bomb table for a DNA prep, raises it with numbers typed into other rows
 * of the sheet, and returns the next one. maxPrepLocation scans the PrepLocation column for the
 * greatest location.
 */
package org.caldanix.LMS.models;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

public class BombModel extends SpreadSheetModel {
    public int nextBomb(String dnaPrep, int row) throws Exception {
        String sql = "Select max(BombNumber) max from Bomb where DNAPrepID=? ";
        PreparedStatement state = MySql.getMySql().getStatement(sql);
        state.setString(1, dnaPrep);
        ResultSet rs = state.executeQuery();
        // An aggregate max always returns one row; when no Bomb row matches, the value is SQL
        // NULL, getInt reads it as 0, and the first bomb is 1.
        rs.next();
        int max = rs.getInt("max");
        int idColumn = getConfig().getColumn("DNAPrepID");
        int bombColumn = getConfig().getColumn("Bomb Number");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            // The row being edited is skipped so its own number cannot raise the result; with row
            // -1 every row counts. Example: stored max 2 and another row for the same prep holding
            // 5 give 6.
            if (r != row) {
                CellBase base = (CellBase) getValueAt(r, idColumn);
                String id = base.getValueAsString();
                if (!id.equals("")) {
                    if (id.equals(dnaPrep)) {
                        String bomb = ((CellBase) getValueAt(r, bombColumn))
                                .getValueAsString();
                        if (!bomb.equals("")) {
                            // Text that is not a number makes Integer.valueOf throw
                            // NumberFormatException out of the method.
                            int bombValue = Integer.valueOf(bomb);
                            if (max < bombValue) {
                                max = bombValue;
                            }
                        }
                    }
                }
            }
        }
        return max + 1;
    }

    public BRCStockLocation maxPrepLocation() {
        // The scan starts from location "1A0", so the result is never lower than that, even when
        // the column is empty.
        BRCStockLocation ret = new BRCStockLocation("1A0");
        int col = findColumn("PrepLocation");
        int n = getRowCount();
        for (int r = 0; r < n; r++) {
            CellBase base = (CellBase) getValueAt(r, col);
            String locStr = base.getValueAsString();
            if (!locStr.equals("")) {
                BRCStockLocation loc = new BRCStockLocation(locStr);
                // Blank cells are skipped; any other location replaces the current best only when
                // compareTo ranks it strictly higher.
                if (loc.compareTo(ret) > 0) {
                    ret = loc;
                }
            }
        }
        return ret;
    }
}
