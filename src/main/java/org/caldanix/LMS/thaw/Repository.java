/*
 * List cell that offers three fixed thaw repositories and starts with no selection; validate
 * accepts any text.
 */
package org.caldanix.LMS.thaw;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

/**
 * Repository choices for a thaw
 */
public class Repository extends ListCell {
    
    public Repository() {
        super(new DefaultComboBoxModel());
        
        // getValue returns the model handed to super, so the cast holds; the selection is then
        // cleared so a new row starts blank.
        DefaultComboBoxModel box  = (DefaultComboBoxModel) getValue();
        box.addElement("Box A");
        box.addElement("Box B");
        box.addElement("Liquid Nitrogen");
        
        // get rid of default item
        box.setSelectedItem(null);
    }
    
    @Override
    public boolean validate(String newValue) {
        return true;
    }
}
