/*
 * Builds a rescue ID by appending the Count input to the InjectionID input with an underscore,
 * recomputed on each change event.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class RescueID extends TextCell {

    public RescueID() {
        inputs.put("InjectionID", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String unique = inputs.get("Count").getValueAsString();
        // Until both inputs have text, the old value stays. For example, InjectionID X_2 and Count
        // 1 give X_2_1.
        if (unique.equals("")) {
            return;
        }
        String inject = inputs.get("InjectionID").getValueAsString();
        if (inject.equals("")) {
            return;
        }

        setValue(String.format("%s_%s", inject, unique));
    }
}
