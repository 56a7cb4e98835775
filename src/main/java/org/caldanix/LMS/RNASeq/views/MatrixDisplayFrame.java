/*
 * Shows numeric tables in a window, one read-only tab each. The TreeMap form of addTab turns the
 * map's keys, in sorted order, into row labels and passes them to the array form. The array form
 * builds a table model whose first column holds the row name and whose other columns hold the
 * values. Each new tab is selected as soon as it is added.
 */
package org.caldanix.LMS.RNASeq.views;

import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A window of named numeric tables, one tab each (correlation matrices, reference counts).
 */
public class MatrixDisplayFrame extends JFrame {

    public MatrixDisplayFrame() {
        super("Matrices");
        add(tabs);
        setSize(700, 400);
    }

    /**
     * one row per key of rows, one column per name
     */
    public void addTab(String[] columnNames, TreeMap<String,double[]> rows, String title) {
        String[] keys = rows.keySet().toArray(new String[0]);
        double[][] data = new double[keys.length][];
        for (int i = 0; i < keys.length; i++) {
            data[i] = rows.get(keys[i]);
        }
        addTab(keys, columnNames, data, title);
    }

    public void addTab(String[] rowNames, String[] columnNames, double[][] data, String title) {
        // One extra column holds the row labels; the model starts with no rows because they are
        // added below. For example, two column names give three columns.
        DefaultTableModel model = new DefaultTableModel(0, columnNames.length + 1) {
            @Override
            public boolean isCellEditable(int r, int c) {
                // The tables only display values, so no cell can be edited.
                return false;
            }
        };
        Object[] header = new Object[columnNames.length + 1];
        header[0] = "";
        System.arraycopy(columnNames, 0, header, 1, columnNames.length);
        model.setColumnIdentifiers(header);
        for (int i = 0; i < rowNames.length; i++) {
            Object[] row = new Object[columnNames.length + 1];
            row[0] = rowNames[i];
            for (int j = 0; j < columnNames.length; j++) {
                // Each data[i] needs at least columnNames.length values, or this throws; any extra
                // values are ignored.
                row[j + 1] = data[i][j];
            }
            model.addRow(row);
        }
        tabs.addTab(title, new JScrollPane(new JTable(model)));
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
    }

    /**
     * Field initializers run before the constructor body, so tabs already exists when the
     * constructor adds it.
     */
    JTabbedPane tabs = new JTabbedPane();
}
