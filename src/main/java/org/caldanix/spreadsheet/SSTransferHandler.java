/*
 * Copies a table's selection as lines of tab-joined cell strings. It pastes such text back cell by
 * cell from the selected cell, clipping at the table's last row and column. Both directions read
 * cells through getValueAt, so every cell must be a CellBase.
 */
package org.caldanix.spreadsheet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Copy and paste of a sheet's cells as tab separated text (one line a row). Copy takes the selected
 * cells (whole visible rows when columns are not selected); paste starts at the selected cell and
 * sets each editable cell whose validate accepts the text.
 */
public class SSTransferHandler extends TransferHandler {

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable)c;
        int[] rows = table.getSelectedRows();
        // When columns cannot be selected, or none is, every column is copied; rows 2 and 3 over
        // columns 0 and 1 give "a\tb\nc\td\n".
        int[] cols = table.getColumnSelectionAllowed() ? table.getSelectedColumns() : null;
        if (cols == null || cols.length == 0) {
            cols = new int[table.getColumnCount()];
            for (int i = 0; i < cols.length; i++) {
                cols[i] = i;
            }
        }
        StringBuilder builder = new StringBuilder();
        for (int r : rows) {
            for (int i = 0; i < cols.length; i++) {
                if (i > 0) {
                    builder.append('\t');
                }
                builder.append(((CellBase)table.getValueAt(r, cols[i])).getValueAsString());
            }
            builder.append('\n');
        }
        return new StringSelection(builder.toString());
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    @Override
    public boolean importData(TransferSupport support) {
        JTable table = (JTable)support.getComponent();
        int row0 = table.getSelectedRow();
        // With no selected column the paste starts at column 0, but a selected row is required.
        int col0 = Math.max(table.getSelectedColumn(), 0);
        if (row0 == -1) {
            return false;
        }
        String text;
        try {
            text = (String)support.getTransferable().getTransferData(DataFlavor.stringFlavor);
        } catch (Exception exc) {
            return false;
        }
        // \r?\n accepts both line ends, and split drops the trailing empty line that copied text
        // ends with.
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length && row0 + i < table.getRowCount(); i++) {
            // The limit -1 keeps trailing empty fields, so "x\t" sets two cells, the second to "".
            String[] values = lines[i].split("\t", -1);
            for (int j = 0; j < values.length && col0 + j < table.getColumnCount(); j++) {
                int r = row0 + i;
                int c = col0 + j;
                CellBase cell = (CellBase)table.getValueAt(r, c);
                // A read-only cell, or one that rejects its text, keeps its value without stopping
                // the paste, and the paste still returns true.
                if (table.isCellEditable(r, c) && cell.validate(values[j])) {
                    cell.setValue(values[j]);
                }
            }
        }
        return true;
    }
}
