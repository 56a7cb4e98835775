/*
 * Draws a checkbox for a table cell whose value is a plain Boolean or a CellBase that holds a
 * Boolean. One instance is reused for every cell, and its checked state is set again on each call.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements TableCellRenderer {
    
    public BooleanRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Boolean b = null;
        if(value instanceof Boolean) {
            b = (Boolean)value;
         } else if (value instanceof CellBase) {
            CellBase base = (CellBase)value;
            b = (Boolean)base.getValue();
            
         }
         // A null cell value, or a value that is neither type, shows as unchecked.
         if(b == null) {
            setSelected(false);
         } else {
            setSelected(b);
         }
     return this;
    }
    
}
