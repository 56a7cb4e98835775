/*
 * Reflects whether the wired PlasmidSeq input is usable, reading that input from inputs rather
 * than from the event source.
 */
package org.caldanix.LMS.primer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.BooleanCell;

public class Usable extends BooleanCell {
    
    public Usable() {
        inputs.put("PlasmidSeq", null);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        PlasmidSeq dna = (PlasmidSeq)inputs.get("PlasmidSeq");
        setValue(Boolean.valueOf(dna.isUsable()));
    }

}
