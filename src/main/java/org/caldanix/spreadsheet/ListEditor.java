/*
 * Edits a list cell through a combo box filled from the cell's own DefaultComboBoxModel. It
 * returns the cell itself as the editor value and sets the choice on the cell only when it is
 * valid and changed.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The editor of a list cell whose config names none: a combo box of the cell's choices; the
 * choice is set on the cell. An editable box also takes new text.
 */
public class ListEditor extends DefaultCellEditor {

    CellBase cellObj;

    public ListEditor(boolean editable) {
        super(new JComboBox());
        ((JComboBox)getComponent()).setEditable(editable);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        cellObj = (CellBase)value;
        DefaultComboBoxModel cellBox = (DefaultComboBoxModel)cellObj.getValue();
        DefaultComboBoxModel box = new DefaultComboBoxModel();
        // A leading empty entry lets the user clear the cell; the items go into a new model, so
        // the cell's model is left untouched while editing.
        box.addElement("");
        for (int i = 0; i < cellBox.getSize(); i++) {
            box.addElement(cellBox.getElementAt(i));
        }
        JComboBox combo = (JComboBox)getComponent();
        combo.setModel(box);
        combo.setSelectedItem(cellBox.getSelectedItem() == null ? "" : cellBox.getSelectedItem());
        return combo;
    }

    @Override
    public boolean stopCellEditing() {
        Object selected = ((JComboBox)getComponent()).getSelectedItem();
        String text = selected == null ? "" : selected.toString();
        if (!cellObj.validate(text)) {
            return false;
        }
        if (!text.equals(cellObj.getValueAsString())) {
            // Text typed into an editable box comes back as a String and is set as text; a picked
            // list item is set as its own object.
            cellObj.setValue(selected instanceof String ? text : selected);
        }
        return super.stopCellEditing();
    }

    @Override
    public Object getCellEditorValue() {
        return cellObj;
    }
}
