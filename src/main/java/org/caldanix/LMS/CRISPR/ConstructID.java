/*
 * Builds a construct ID of the form CRISPR_<Transcript>_<Count> from two named input cells,
 * recomputing it on each change event.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ConstructID extends TextCell {

    public ConstructID() {
        inputs.put("Transcript", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String unique = inputs.get("Count").getValueAsString();
        // The value stays unchanged until both inputs have text. For example, Transcript abc1 and
        // Count 3 give CRISPR_abc1_3.
        if (unique.equals("")) {
            return;
        }
        String transcript = inputs.get("Transcript").getValueAsString();
        if (transcript.equals("")) {
            return;
        }

        setValue(String.format("CRISPR_%s_%s", transcript, unique));
    }
}
