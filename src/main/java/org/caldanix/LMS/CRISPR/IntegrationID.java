/*
 * Forms an integration ID from the NonredRescueID input, an underscore and the Count input,
 * rebuilt on each change event. The string constructor passes an initial value to the superclass.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/*
 *
 * IntegrationID Format NonredRescueID_Count
 */
// </editor-fold>
public class IntegrationID extends TextCell {

    public IntegrationID() {
        this("");
    }

    public IntegrationID(String id) {
        super(id);
        inputs.put("NonredRescueID", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        CellBase base = inputs.get("NonredRescueID");
        // Only checks that the input cells are linked, not that their text is non-empty, so an
        // empty Count still writes a value with a trailing underscore, such as X_.
        if (base != null) {
            String nonred = base.getValueAsString();
            base = inputs.get("Count");
            if (base != null) {
                String count = base.getValueAsString();
                setValue(nonred + "_" + count);
            }
        }
    }
}
