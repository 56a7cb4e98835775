/*
 * Derives a nonred rescue ID by joining the CRISPRrescueID input and the Count input with an
 * underscore on each change event.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class NonredRescueID extends TextCell {

    public NonredRescueID() {
        inputs.put("CRISPRrescueID", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String unique = inputs.get("Count").getValueAsString();
        // An empty Count or rescue ID leaves the value unchanged. For example, rescue ID A_1 and
        // Count 4 give A_1_4.
        if (unique.equals("")) {
            return;
        }
        String rescue = inputs.get("CRISPRrescueID").getValueAsString();
        if (rescue.equals("")) {
            return;
        }

        setValue(String.format("%s_%s", rescue, unique));
    }
}
