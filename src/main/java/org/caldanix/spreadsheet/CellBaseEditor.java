/*
 * Edits the text of a CellBase in a text field and hands the same cell object back as the editor
 * value; the text reaches the cell in stopCellEditing.
 */
package org.caldanix.spreadsheet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * The editor of a column whose config names none: edits the cell's text; text the cell does not
 * validate keeps the editor open (red border).
 */
public class CellBaseEditor extends DefaultCellEditor {

    CellBase cellObj;

    public CellBaseEditor() {
        super(new JTextField());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must be a CellBase, and the field starts from its string form.
        cellObj = (CellBase)value;
        JTextField field = (JTextField)super.getTableCellEditorComponent(table, cellObj.getValueAsString(), isSelected, row, column);
        field.setBorder(new LineBorder(Color.black));
        return field;
    }

    @Override
    public boolean stopCellEditing() {
        String text = ((JTextField)getComponent()).getText();
        // Returning false keeps the editor open, so rejected text is never set on the cell.
        if (!cellObj.validate(text)) {
            ((JTextField)getComponent()).setBorder(new LineBorder(Color.red));
            return false;
        }
        // Unchanged text is not set again.
        if (!text.equals(cellObj.getValueAsString())) {
            cellObj.setValue(text);
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return cellObj;
    }
}
