/*
 * Makes a table cell act as a link: while the cell is being edited it shows a button labelled with
 * the cell text, and clicking the button opens the system browser at that text appended to the
 * ENCODE portal's root address. One button is created and reused for every cell that this editor
 * serves.
 */
package org.caldanix.encode.RNASeq;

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

   JButton button = new JButton();
   int ret;

   public UrlDisplay() {
      button.addActionListener(this);
   }

   /**
    * The button text is returned unchanged, so clicking never alters the cell's value.
    */
   @Override
   public Object getCellEditorValue() {
      return button.getText();
   }

   @Override
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      // The cell value must be a String, and any other type throws a ClassCastException.
      button.setText((String) value);
      return button;
   }

   @Override
   public boolean stopCellEditing() {
      return super.stopCellEditing();
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // getDesktop runs outside the try, so exceptions it throws reach the event dispatcher
      // instead of being printed here.
      Desktop d = Desktop.getDesktop();
      // For example, the text "files/abc/" becomes the portal root followed by "files/abc/".
      String uriString = String.format("https://www.encodeproject.org/%s", button.getText());
      Desktop.isDesktopSupported();
      d.isSupported(Desktop.Action.BROWSE);
      try {
         URI uri = new URI(uriString);
         d.browse(uri);
      } catch (Exception exc) {
         exc.printStackTrace();
      }
   }
}
