package org.caldanix.spreadsheet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
 * An "editor" that shows a cell as a button; the button opens the text of area in a dialog.
 * Subclasses set cellObj, the button's text and the area's text in getTableCellEditorComponent.
 * The cell is returned unchanged.
 */
public abstract class TextAreaDisplay extends AbstractCellEditor implements TableCellEditor, ActionListener {

    protected CellBase cellObj;
    protected JButton button = new JButton();
    protected JTextArea area = new JTextArea(30, 80);

    public TextAreaDisplay() {
        button.addActionListener(this);
        area.setEditable(false);
    }

    @Override
    public Object getCellEditorValue() {
        return cellObj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JDialog dialog = new JDialog();
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setTitle(button.getText());
        dialog.add(new JScrollPane(area));
        dialog.pack();
        dialog.setVisible(true);
        fireEditingStopped();
    }
}
