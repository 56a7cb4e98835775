/*
 * Fills the shared button and text area of the text-area editor from a file-backed cell: the
 * button shows the file's name, "No File Content" for an empty name, or "File not found", and the
 * area gets the content only when the file exists and can be read.
 */
package org.caldanix.spreadsheet;

import java.awt.Component;
import java.io.File;

import javax.swing.JTable;

import org.caldanix.LMS.TextFileCell;

public class TextAreaFileDisplay extends TextAreaDisplay{
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        cellObj = (CellBase)value;
        TextFileCell fileCell = (TextFileCell)cellObj;
        String fileName = fileCell.getFileName();
        if (fileName.equals("")){
            button.setText("No File Content");
            area.setText("");
        }
        else{
            File file = new File(fileName);
            if (file.exists()){
                button.setText(file.getName());
                // A read failure is printed and leaves the area empty while the button still shows
                // the file's name.
                try {
                    area.setText(fileCell.getContent());
                } 
                catch (Exception exc) {
                    exc.printStackTrace();
                    area.setText("");
                }
            }
            else{
                button.setText("File not found");
                area.setText("");
            }
        }
        return button;
    }
    
}
