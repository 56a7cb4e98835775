/*
 * Copies the multi-locus mapped read count, as the log's unparsed text, from the parsed log map
 * into this text cell each time the log file source signals a change.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class NumberMappedMultipleLoci extends TextCell {

    public NumberMappedMultipleLoci() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("Number of reads mapped to multiple loci");
        setValue(v);
    }

}
