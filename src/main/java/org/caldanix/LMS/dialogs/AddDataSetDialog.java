/*
 * Modal dialog that names and stores a data set of selected samples. init clears the name and the
 * result before each showing. On OK, actionPerformed checks the name, asks nextNumber for the next
 * free number and inserts the ID with the samples as a JSON array; on Cancel or on success it
 * hides. After the modal call returns, isOK and getDataSetID report the outcome.
 */
package org.caldanix.LMS.dialogs;

import java.awt.BorderLayout;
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
 * Asks for a data set name and, on OK, records the data set "&lt;name&gt;_DS&lt;n&gt;" (n one past the
 * highest of that name) in DataSet with the SampleIDs of the panel's selected rows.
 */
public class AddDataSetDialog extends JDialog implements ActionListener {

    public AddDataSetDialog(SpreadSheetPanel panel) {
        setModal(true);
        setTitle("Define a Dataset");
        this.panel = panel;
        JPanel namePanel = new JPanel();
        namePanel.add(new JLabel("Data set name: "));
        namePanel.add(nameField);
        add(namePanel, BorderLayout.CENTER);
        okCancel.addActionListener(this);
        add(okCancel, BorderLayout.SOUTH);
        setSize(400, 120);
        setLocationRelativeTo(panel);
    }

    public void init() {
        nameField.setText("");
        dataSetID = null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (okCancel.isOK()) {
            String name = nameField.getText().trim();
            if (name.equals("")) {
                JOptionPane.showMessageDialog(this, "Enter a data set name");
                return;
            }
            try {
                // For example, the name Embryo with Embryo_DS1 and Embryo_DS3 already stored gives
                // Embryo_DS4.
                dataSetID = String.format("%s_DS%d", name, nextNumber(name));
                JsonArrayBuilder samples = Json.createArrayBuilder();
                // the worm sheet's SampleID, the fly sheet's RNASampleID
                String column = panel.getConfig().getColumn("SampleID") < 0 ? "RNASampleID" : "SampleID";
                for (int row : panel.getConvertedSelectedRows()) {
                    samples.add(panel.getValue(row, column));
                }
                PreparedStatement state = MySql.getMySql().getStatement("Insert into DataSet (ID,Samples) values (?,?)");
                state.setString(1, dataSetID);
                state.setString(2, samples.build().toString());
                state.execute();
            } catch (Exception exc) {
                exc.printStackTrace();
                // Clearing the ID keeps isOK false after a failure, and the return leaves the
                // dialog open for another try.
                dataSetID = null;
                JOptionPane.showMessageDialog(this, "The data set could not be saved: " + exc.getMessage());
                return;
            }
        }
        // This is also reached on Cancel, where dataSetID is still null from init.
        setVisible(false);
    }

    static int nextNumber(String name) throws Exception {
        PreparedStatement state = MySql.getMySql().getStatement("Select ID from DataSet where ID like ?");
        // LIKE treats _ and % as wildcards, so they are escaped in the name and in the suffix. The
        // pattern then matches the name, followed by _DS, followed by anything.
        state.setString(1, name.replace("_", "\\_").replace("%", "\\%") + "\\_DS%");
        ResultSet rs = state.executeQuery();
        int max = 0;
        while (rs.next()) {
            try {
                // This skips the name and the three characters _DS. For example, Embryo_DS12 gives
                // 12, while Embryo_DSx fails to parse and is ignored.
                max = Math.max(max, Integer.parseInt(rs.getString("ID").substring(name.length() + 3)));
            } catch (NumberFormatException exc) {
                // not one of the numbered sets
            }
        }
        // With no matching numbered rows, this returns 1.
        return max + 1;
    }

    public boolean isOK() {
        return dataSetID != null;
    }

    public String getDataSetID() {
        return dataSetID;
    }

    SpreadSheetPanel panel;
    JTextField nameField = new JTextField(20);
    OkCancelPanel okCancel = new OkCancelPanel();
    String dataSetID;
}
