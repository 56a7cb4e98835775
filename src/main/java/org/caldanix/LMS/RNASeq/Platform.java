/*
 * Offers a fixed list of sequencing platforms. The list starts with nothing selected, and the
 * choice is locked once the Fastq1Archive input has a value.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.spreadsheet.CellBase;

public class Platform extends ListCell {

    public Platform() {

        super();

        inputs.put("Fastq1Archive", null);                              // only editable while Fastq1Archive is not yet set

        DefaultComboBoxModel m = (DefaultComboBoxModel)getValue();
        m.addElement("HiSeq");
        m.addElement("MiSeq");
        m.addElement("NextSeq");
        m.addElement("Combined");
        // Clears the default selection, so the user must choose a platform explicitly.
        m.setSelectedItem(null);
   }

    public boolean isEditable() {
        CellBase submitted = inputs.get("Fastq1Archive");
        // Returns true only while Fastq1Archive is empty.
        return submitted.getValueAsString().equals("");
    }

    @Override
    public boolean validate(String val) {
        return true;
    }
}
