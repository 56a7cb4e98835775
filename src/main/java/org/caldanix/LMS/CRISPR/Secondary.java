/*
 * Offers a two-choice list cell, Positive or Negative, that starts with nothing selected; validate
 * accepts every string.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Secondary extends ListCell {

    public Secondary() {
        DefaultComboBoxModel m = (DefaultComboBoxModel) getValue();
        m.addElement("Positive");
        m.addElement("Negative");

        // DefaultComboBoxModel selects the first element added, so clearing the selection here
        // makes the cell start blank instead of Positive.
        m.setSelectedItem(null);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }

}
