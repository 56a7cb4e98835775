/*
 * Edits a table cell that holds a CellBase by showing a checkbox. The checkbox starts from the
 * cell's Boolean value, and when editing ends its state is written back into that same cell. The
 * table gets the cell itself back, not a Boolean.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class BooleanEditor extends DefaultCellEditor {
    
    CellBase cellObj;
    String cellString;
    
    public BooleanEditor() {
        super(new JCheckBox());
     
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
    cellObj = (CellBase)value;
    // The cell's value must be a Boolean or null, because any other type makes this cast throw
    // ClassCastException.
    Boolean val = (Boolean)cellObj.getValue();
    JCheckBox checkBox = (JCheckBox)super.getTableCellEditorComponent(table, val, isSelected, row, column);
     checkBox.setEnabled(true);
     return checkBox;
    }
 
    @Override
    public Object getCellEditorValue()
    {
    //get the control from the editor component
     JCheckBox box = (JCheckBox)getComponent();
     //update the grid value
     
     cellObj.setValue(new Boolean(box.isSelected()));
     cellObj.unlock();

     //return the updated grid value
     return cellObj;
    }
 
    //called when editing is complete
    @Override
    public boolean stopCellEditing()
    {
     return super.stopCellEditing();
    }
 

    
}
