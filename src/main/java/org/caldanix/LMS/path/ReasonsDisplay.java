/*
 * Table cell editor that shows a path status as a labelled button; clicking it fills one shared
 * dialog with a scrollable list of that status's reasons.
 */
package org.caldanix.LMS.path;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A "cell editor" that shows the path status of a cell as a button,
 * and opens a dialog listing the reasons for that status when clicked
 *
 */
public class ReasonsDisplay extends AbstractCellEditor implements TableCellEditor
{
	PathStatus pathStatus;
	/**
	 * Created once and reused by every cell this editor serves, with its title and content
	 * replaced on each use.
	 */
	JDialog dialog;
	
	public ReasonsDisplay()
	{
		dialog = new JDialog();
		dialog.setSize(300, 100);
	}
	
	@Override
	public Object getCellEditorValue()
	{
		return pathStatus;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column)
	{
		this.pathStatus = (PathStatus)value;
		
		this.dialog.setTitle(String.format("%s - %s", pathStatus.getStatus(), pathStatus.getTable()));
		
		JButton button = new JButton(this.pathStatus.toString());
		button.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The status is read at click time, so it is whichever value was last passed to
				// getTableCellEditorComponent.
				List reasons = ReasonsDisplay.this.pathStatus.getReasons();
				// Converting to a String array requires every reason to be a String, otherwise
				// toArray throws ArrayStoreException.
				JList jlist = new JList(reasons.toArray(new String[0]));
				JScrollPane scroll = new JScrollPane(jlist);
				dialog.setContentPane(scroll);
				dialog.setVisible(true);
			}
		});
		
		return button;
	}
}
