/*
 * Copies the percentage of reads left unmapped for other reasons, with its text kept as is, from
 * the parsed log map whenever the log file source signals a change.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class PercentUnmappedOther extends TextCell {

    public PercentUnmappedOther() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("% of reads unmapped: other");
        setValue(v);
    }

}
