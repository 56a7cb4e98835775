/*
 * Derives an injection ID by joining the ConstructID input and the Count input with an underscore,
 * and rebuilds it on each change event.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class InjectionID extends TextCell {

    public InjectionID() {
        inputs.put("ConstructID", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String unique = inputs.get("Count").getValueAsString();
        // If either input is empty, the previous value is kept. For example, ConstructID
        // CRISPR_abc1_3 and Count 2 give CRISPR_abc1_3_2.
        if (unique.equals("")) {
            return;
        }
        String construct = inputs.get("ConstructID").getValueAsString();
        if (construct.equals("")) {
            return;
        }

        setValue(String.format("%s_%s", construct, unique));
    }
}
