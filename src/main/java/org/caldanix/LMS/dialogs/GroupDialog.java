/*
 * Base of the dialogs that insert a group row. A subclass's init calls select, which captures the
 * selected rows' ExpressionIDs and the first row's Reference. On OK, actionPerformed reads the
 * user and the name, finds the highest Number stored for them, inserts the new row keyed by
 * groupID and calls saved so a subclass can fill further columns. Table and column names are
 * formatted into the SQL text, while user, name, number and IDs go in as parameters. groupID stays
 * null until a save succeeds.
 */
package org.caldanix.LMS.dialogs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetPanel;

/**
 * Groups the ExpressionIDs of an expression panel's selected rows under a user and a name: on OK
 * it inserts the row "&lt;user&gt;_&lt;name&gt;_&lt;n&gt;" (n one past the highest of that user and name) of
 * table, with the IDs as a JSON array in idsColumn. Non-modal: the panels show it, then init it.
 */
abstract class GroupDialog extends JDialog implements ActionListener {

    GroupDialog(SpreadSheetPanel panel, String title, String nameLabel, String table, String key, String nameColumn, String idsColumn) {
        setTitle(title);
        this.panel = panel;
        this.table = table;
        this.key = key;
        this.nameColumn = nameColumn;
        this.idsColumn = idsColumn;
        JPanel fields = new JPanel(new GridLayout(3, 2));
        fields.add(new JLabel("User: "));
        fields.add(userField);
        fields.add(new JLabel(nameLabel + ": "));
        fields.add(nameField);
        fields.add(new JLabel("Expression IDs: "));
        fields.add(idsLabel);
        add(fields, BorderLayout.CENTER);
        okCancel.addActionListener(this);
        add(okCancel, BorderLayout.SOUTH);
        setSize(500, 150);
        setLocationRelativeTo(panel);
    }

    /**
     * takes the selected rows' ExpressionIDs (and the first row's Reference)
     */
    void select() {
        JsonArrayBuilder builder = Json.createArrayBuilder();
        int[] rows = panel.getConvertedSelectedRows();
        for (int row : rows) {
            builder.add(panel.getValue(row, "ExpressionID"));
        }
        ids = builder.build().toString();
        // With no selected rows, the IDs are the empty array [] and the Reference is empty.
        reference = rows.length > 0 ? panel.getValue(rows[0], "Reference") : "";
        idsLabel.setText(ids);
        // Clearing groupID marks the coming showing as not yet saved.
        groupID = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (okCancel.isOK()) {
            String user = userField.getText().trim();
            String name = nameField.getText().trim();
            if (user.equals("") || name.equals("")) {
                JOptionPane.showMessageDialog(this, "Enter a user and a name");
                return;
            }
            try {
                // Table and column names cannot be bound as parameters, so they are formatted into
                // the statement.
                PreparedStatement state = MySql.getMySql().getStatement(String.format("Select max(Number) max from %s where User = ? and %s = ?", table, nameColumn));
                state.setString(1, user);
                state.setString(2, name);
                ResultSet rs = state.executeQuery();
                // max(Number) is SQL NULL when the user and name have no rows; getInt then returns
                // 0, so the first group is number 1. For example, user u and name heat with
                // numbers 1 and 2 already stored give u_heat_3.
                int n = rs.next() ? rs.getInt("max") + 1 : 1;
                groupID = String.format("%s_%s_%d", user, name, n);
                state = MySql.getMySql().getStatement(String.format("Insert into %s (%s,User,%s,Number,%s) values (?,?,?,?,?)", table, key, nameColumn, idsColumn));
                state.setString(1, groupID);
                state.setString(2, user);
                state.setString(3, name);
                state.setInt(4, n);
                state.setString(5, ids);
                state.execute();
                // saved runs after the insert so that the row it updates already exists. If saved
                // throws, groupID is cleared and the dialog stays open.
                saved();
            } catch (Exception exc) {
                exc.printStackTrace();
                groupID = null;
                JOptionPane.showMessageDialog(this, "The group could not be saved: " + exc.getMessage());
                return;
            }
        }
        setVisible(false);
    }

    /**
     * after the insert: further columns of the new row
     */
    void saved() throws Exception {
    }

    SpreadSheetPanel panel;
    String table;
    String key;
    String nameColumn;
    String idsColumn;
    String ids;
    String reference;
    String groupID;
    JTextField userField = new JTextField(20);
    JTextField nameField = new JTextField(20);
    JLabel idsLabel = new JLabel();
    OkCancelPanel okCancel = new OkCancelPanel();
}
