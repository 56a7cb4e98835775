package org.caldanix.spreadsheet;

import java.sql.PreparedStatement;

import org.caldanix.LMS.ListCell;
import org.caldanix.db.MySql;

/**
 * The tracking status of a row, kept in LMSTracking(DBTable, Project, ID, Status) under the sheet's
 * table, the sheet's project and the row's key. Its column is a select column (the status comes
 * from TrackingPanel's join), so the cell writes the status itself when the sheet is saved.
 */
public class TrackItem extends ListCell {

    boolean changed = false;

    public TrackItem() {
        super();
    }

    /**
     * Only a value set outside a load is written at the next save.
     */
    @Override
    public boolean setValue(Object obj, boolean notify) {
        if (model != null && !model.isLoading()) {
            changed = true;
        }
        return super.setValue(obj, notify);
    }

    /**
     * "" or one of the statuses of the list
     */
    @Override
    public boolean validate(String newValue) {
        return newValue == null || newValue.equals("") || find(newValue) != null;
    }

    /**
     * the row's key (the value of the sheet's first primary key column)
     */
    String getID() {
        String key = model.getKeys().get(0);
        int c = model.getConfig().getDbColumn(key);
        if (c == -1) {
            for (int i = 0; i < model.getConfig().getColumnCount(); i++) {
                if (key.equalsIgnoreCase(model.getConfig().getColumn(i).getDbColumn())) {
                    c = i;
                }
            }
        }
        return ((CellBase)model.getValueAt(getRow(), c)).getValueAsString();
    }

    @Override
    public boolean updateDB() throws Exception {
        if (!changed || model.getKeys().isEmpty()) {
            return false;
        }
        String id = getID();
        if (id.equals("")) {
            return false;
        }
        CellBase project = model.getLabeledCell("Project");
        PreparedStatement state = MySql.getMySql().getStatement(
                "Insert into LMSTracking (DBTable,Project,ID,Status) values(?,?,?,?) on duplicate key update Status=?");
        state.setString(1, getDBTable());
        state.setString(2, project == null ? "" : project.getValueAsString());
        state.setString(3, id);
        state.setString(4, getValueAsString());
        state.setString(5, getValueAsString());
        state.execute();
        changed = false;
        return true;
    }
}
