/*
 * Passes the input read count from the parsed log map straight into this integer cell, as text,
 * whenever the log file source signals a change.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class NumberReads extends IntegerCell {

    public NumberReads() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("Number of input reads");
        setValue(v);
    }
}
