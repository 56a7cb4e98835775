package org.caldanix.LMS.RNASeq;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

/**
 * Offers the source transforms Raw, Zscore and PCA as a choice list. The list starts with nothing
 * selected and accepts any typed value.
 */
public class SourceXform extends ListCell {

    public SourceXform() {

        super();

        DefaultComboBoxModel m = (DefaultComboBoxModel)getValue();
        m.addElement("Raw");
        m.addElement("Zscore");
        m.addElement("PCA");
        m.setSelectedItem(null);

    }

    @Override
    public boolean validate(String val) {
        return true;
    }
}
