/*
 * Copies the average input read length, with its text kept as is, from the parsed log map into
 * this text cell whenever the log file source signals a change.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ReadLength extends TextCell {

    public ReadLength() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("Average input read length");
        setValue(v);
    }

}
