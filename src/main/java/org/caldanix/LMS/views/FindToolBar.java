/*
 * Searches the attached sheet for a row whose value in the chosen column contains the typed text,
 * and moves the sheet to it. usePanel fills the column list from the panel's model and resets the
 * search; Find, Find Next and Enter in the text field all run actionPerformed.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;

/**
 * Finds the next row of the current sheet whose cell in the chosen column contains the text, and
 * selects it.
 */
public class FindToolBar extends JToolBar implements ActionListener
{
	JComboBox<String> columns = new JComboBox<String>();
	JTextField text = new JTextField(20);
	JButton find = new JButton("Find");
	JButton next = new JButton("Find Next");
	SpreadSheetPanel panel;
	/**
	 * Row of the last match, or -1 when there is none, so Find Next then starts from row 0.
	 */
	int lastRow = -1;

	public FindToolBar() {
		add(new JLabel("Find in "));
		add(columns);
		add(text);
		add(find);
		add(next);
		find.addActionListener(this);
		next.addActionListener(this);
		text.addActionListener(this);
	}

	public void usePanel(SpreadSheetPanel panel) {
		if (this.panel == panel) {
			return;
		}
		this.panel = panel;
		lastRow = -1;
		columns.removeAllItems();
		SpreadSheetModel model = panel.getModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			columns.addItem(model.getColumnName(i));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel == null || columns.getSelectedItem() == null) {
			return;
		}
		// Find and Enter search from row 0, Find Next from the row after the last match: a match
		// at row 4 makes it search from 5. A miss beeps and resets lastRow.
		int start = e.getSource() == next ? lastRow + 1 : 0;
		int r = panel.getModel().findRecordContainingValue((String)columns.getSelectedItem(), text.getText(), start);
		if (r == -1) {
			getToolkit().beep();
			lastRow = -1;
			return;
		}
		lastRow = r;
		panel.moveToRow(r);
	}
}
