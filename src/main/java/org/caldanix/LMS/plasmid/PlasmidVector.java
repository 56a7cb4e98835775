/*
 * Presents a fixed list of four plasmid vector choices in a combo box model. The list starts with
 * no selection, so a vector has to be picked explicitly, and validate accepts any text.
 */
package org.caldanix.LMS.plasmid;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class PlasmidVector extends ListCell {

    public PlasmidVector() {
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel) getValue();
        box.addElement("pJIM20");
        box.addElement("pJIM11");
        box.addElement("pXIL");
        box.addElement("pCFJ1880");
        box.setSelectedItem(null);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }
    
    
}
