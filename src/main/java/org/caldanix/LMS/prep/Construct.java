/*
 * Takes the construct type from the DNAID cell that raised the event, but only while this cell is
 * still empty. A value, once set, is never overwritten.
 */
package org.caldanix.LMS.prep;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class Construct extends TextCell {

    public Construct() {
        this("");
    }
    
    public Construct(String type) {
        super(type);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if(!getValueAsString().equals("")) {
            return;
        }
        DNAID source = (DNAID)ce.getSource();
        // getType runs a fresh database lookup on each call.
        setValue(source.getType());
    }

}
