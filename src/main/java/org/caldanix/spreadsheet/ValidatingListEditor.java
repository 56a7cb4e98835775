/*
 * Combo-box editor for cells whose value is a DefaultComboBoxModel. Each edit copies the cell's
 * list into a fresh model, and the chosen item is written back to the cell only when its text
 * differs from the cell's current text.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ValidatingListEditor extends AbstractCellEditor implements TableCellEditor {
	
	CellBase inputCell;
	JComboBox box;


	@Override
	public Object getCellEditorValue() {
		Object selected = box.getSelectedItem();
		// A null selection compares as the empty string; choosing "A" in a cell that already reads
		// "A" skips setValue.
		if (!(selected == null ? "" : selected.toString()).equals(inputCell.getValueAsString())) {
			inputCell.setValue(selected);
		}
		return inputCell;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {		
		inputCell = (CellBase)value;
		DefaultComboBoxModel inputModel = (DefaultComboBoxModel)inputCell.getValue();
		// A copy keeps selection changes off the cell's own model until getCellEditorValue writes
		// the result back.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for(int i=0;i<inputModel.getSize();i++) {
			model.addElement(inputModel.getElementAt(i));
		}
		model.setSelectedItem(inputModel.getSelectedItem());
		box = new JComboBox(model);
		return box;
	}
}
