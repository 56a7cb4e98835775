package org.caldanix.LMS.cDNA;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

/**
 * The rRNA depletion method can be chosen from one of two alternatives.
 */
public class rRNAdepletionMethod extends ListCell
{
    public rRNAdepletionMethod()
    {
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel box = (DefaultComboBoxModel)getValue();
        box.addElement("RiboZero");
        box.addElement("PolyA Selection");
        // No initial choice, so the cell starts blank rather than showing RiboZero.
        box.setSelectedItem(null);
    }
    
    public boolean validate(String newValue)
    {
        // Any value is accepted.
        return true;
    }
}
