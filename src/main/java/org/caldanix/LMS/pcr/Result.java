/*
 * Offers a fixed two-choice PCR result list, Positive or Negative, in a combo box model that
 * starts with nothing selected; validate accepts any text.
 */
package org.caldanix.LMS.pcr;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Result extends ListCell {

    public Result() {
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        box.addElement("Positive");
        box.addElement("Negative");
        box.setSelectedItem(null);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }
    
    
}
