package org.caldanix.LMS.CRISPR;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/**
 * CRISPR gene modifications.
 * <pre>
 *     Cterm GFP
 *     Ntern GFP
 *     Insertion
 *     Deletion
 * </pre>
 *
 */
// </editor-fold>
public class Modification extends ListCell {

    public Modification() {
        DefaultComboBoxModel m = (DefaultComboBoxModel) getValue();
        m.addElement("Cterm GFP");
        m.addElement("Ntern GFP");
        m.addElement("Insertion");
        m.addElement("Deletion");

        // With the selection cleared after filling, the list shows no choice until one is picked.
        m.setSelectedItem(null);
    }
    
    /**
     * Any text is accepted, not only the four listed entries.
     */
    @Override
    public boolean validate(String newValue) {
        return true;
    }

}
