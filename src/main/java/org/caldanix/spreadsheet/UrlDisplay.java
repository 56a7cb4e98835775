/*
 * Table cell editor that shows a cell's text on a button and opens the cell's URL in the desktop
 * browser when the button is clicked. getTableCellEditorComponent stores the cell that
 * actionPerformed later reads, so a click acts on the cell most recently handed to the editor.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class UrlDisplay extends AbstractCellEditor implements TableCellEditor, ActionListener {
	
	CellBase cellObj;
	JButton button = new JButton();
	int ret;
	
	public UrlDisplay() {
		button.addActionListener(this);
	}

	@Override
	public Object getCellEditorValue() {
		// Returns the stored cell object itself, so editing leaves the cell's value as it was.
		return cellObj;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		cellObj = (CellBase)value;
		String cellString = cellObj.getValueAsString();
		button.setText(cellString);
		
		return button;
	}
	
	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Desktop d = Desktop.getDesktop();
		// The cell must implement HasUrl; the cast sits outside the try, so only URI parsing and
		// browse failures are caught and printed.
		HasUrl urlCell = (HasUrl)cellObj;
		try {
			URI uri = new URI(urlCell.getUrl());
			d.browse(uri);
		} catch (Exception exc ) {
			exc.printStackTrace();
		}

	}

}
