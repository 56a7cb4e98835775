package org.caldanix.LMS.RNASeq;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.LMS.RNASeq.merged.ExpressionID;

/**
 * The program of an expression calculation; submit() sends the row's calculation (its
 * ExpressionID cell's job) to the grid.
 */
public class ExpressBy extends ListCell {

    public ExpressBy() {
        super();
        DefaultComboBoxModel m = (DefaultComboBoxModel)getValue();
        m.addElement("RiboZeroBitSeq1.16.0");
        m.addElement("PolyABitSeq1.16.0");
        m.addElement("BitSeq1.16.0");
        m.addElement("HTSeq-count");
        m.setSelectedItem(null);
        inputs.put("ExpressionID", null);
    }

    @Override
    public boolean validate(String val) {
        return true;
    }

    public void submit() throws Exception {
        ((ExpressionID)inputs.get("ExpressionID")).submit();
    }
}
