/*
 * Editable combo cell that offers three fixed shipment destinations; validate accepts any typed
 * text.
 */
package org.caldanix.LMS.ship;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.EditListCell;

/**
 * The destination for a shipment
 */
public class Destination extends EditListCell {

    public Destination() {
        super(new DefaultComboBoxModel());
        
        // getValue returns the model handed to super, so the cast holds; the selection is then
        // cleared so a new row starts blank.
        DefaultComboBoxModel box  = (DefaultComboBoxModel) getValue();
        box.addElement("CGC");
        box.addElement("Stanford");
        box.addElement("Yale");
        
        // get rid of default item
        box.setSelectedItem(null);
    }
    
    @Override
    public boolean validate(String newValue) {
        return true;
    }
    
}
