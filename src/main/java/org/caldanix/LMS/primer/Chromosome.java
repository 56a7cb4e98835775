package org.caldanix.LMS.primer;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Chromosome extends ListCell {

    public Chromosome() {
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        box.addElement("I");
        box.addElement("II");
        box.addElement("III");
        box.addElement("IV");
        box.addElement("V");
        box.addElement("X");
        // addElement auto-selects "I"; clearing it leaves the chromosome unset until chosen.
        box.setSelectedItem(null);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }
    
}
