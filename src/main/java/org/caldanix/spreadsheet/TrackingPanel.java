package org.caldanix.spreadsheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * A sheet whose rows are shown by their tracking status (LMSTracking of the sheet's table and
 * project). The panel's menu holds one check item per status (those of inits are checked; "All"
 * checks every one) and a reload; "None" also shows the rows that have no status.
 */
public class TrackingPanel extends SpreadSheetPanel {

    /** every status shown, no "Add Row" button (a config can name this class as its panel) */
    public TrackingPanel() {
        this(false, new String[]{"All"});
    }

    public TrackingPanel(boolean addRows, String[] inits) {
        super(addRows);
        List<String> initial = Arrays.asList(inits);
        for (String status : Tracking.getTrackingValues()) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(status, initial.contains("All") || initial.contains(status));
            statusItems.add(item);
        }
    }

    /**
     * The same menu on every call; it does not use the config, so subclass constructors can call
     * it before setConfig.
     */
    @Override
    public JMenu getMenu() {
        if (menu == null) {
            menu = new JMenu("Tracking");
            JMenu statusMenu = new JMenu("Show Status");
            ActionListener reload = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        loadModelFromDB();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Could not reload the sheet: " + exc,
                                "Tracking", JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            for (JCheckBoxMenuItem item : statusItems) {
                item.addActionListener(reload);
                statusMenu.add(item);
            }
            menu.add(statusMenu);
            JMenuItem reloadItem = new JMenuItem("Reload by Status");
            reloadItem.addActionListener(reload);
            menu.add(reloadItem);
            menu.addSeparator();
        }
        return menu;
    }

    public List<String> getSelectedStatuses() {
        List<String> ret = new ArrayList<String>();
        for (JCheckBoxMenuItem item : statusItems) {
            if (item.isSelected()) {
                ret.add(item.getText());
            }
        }
        return ret;
    }

    /**
     * the sheet's table joined with its tracking status, rows of the checked statuses only
     */
    @Override
    public void loadModelFromDB() throws Exception {
        String dbtable = getConfig().getDbTable();
        if (dbtable == null || getConfig().getPrimaryKeys().isEmpty()) {
            super.loadModelFromDB();
            return;
        }
        String sql = String.format("select D.*,T.Status,T.Reason from %s D left join LMSTracking T on T.DBTable=? and T.Project=? and T.ID=D.%s",
                dbtable, getConfig().getPrimaryKeys().get(0));
        List<String> parameters = new ArrayList<String>(List.of(dbtable, getProject()));
        List<String> statuses = getSelectedStatuses();
        if (statuses.size() < statusItems.size()) {
            String where = statuses.isEmpty() ? "false" : String.format("T.Status in (%s)", String.join(",", Collections.nCopies(statuses.size(), "?")));
            parameters.addAll(statuses);
            if (statuses.contains("None")) {
                where = String.format("(%s or T.Status is null)", where);
            }
            sql = sql + " where " + where;
        }
        loadModelFromDB(sql, parameters.toArray(new String[0]), getConfig().getFilter());
    }

    List<JCheckBoxMenuItem> statusItems = new ArrayList<JCheckBoxMenuItem>();
}
