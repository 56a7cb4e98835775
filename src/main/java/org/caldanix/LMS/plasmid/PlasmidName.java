/*
 * Mirrors the text of a PlasmidID cell, taking that cell's new value whenever it is the source of
 * a change event.
 */
package org.caldanix.LMS.plasmid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class PlasmidName extends TextCell {

    public PlasmidName() {
        this("");
    }
    
    public PlasmidName(String name) {
        super(name);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        PlasmidID plasmidID = (PlasmidID)ce.getSource();
        setValue(plasmidID.getValueAsString());
    }

}
