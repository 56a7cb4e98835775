/*
 * Offers the FeatureGroup constants as a choice list. The list starts with nothing selected. The
 * choice can only be edited until the Submitted input holds a value.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.spreadsheet.CellBase;

public class Features extends ListCell {

    public Features() {

        super();

        DefaultComboBoxModel m = (DefaultComboBoxModel)getValue();
        for (FeatureGroup g : FeatureGroup.values()) {
            m.addElement(g);
        }
        // Clears the selection the model makes when the first element is added, so no group is
        // chosen by default.
        m.setSelectedItem(null);

        inputs.put("Submitted", null);
    }

    @Override
    public boolean isEditable() {
        // Editable only while Submitted is empty. Once anything is recorded there, the choice is
        // locked.
        CellBase submitted = inputs.get("Submitted");
        return submitted.getValueAsString().equals("");
    }

    @Override
    public boolean validate(String val) {
        return true;
    }
}
