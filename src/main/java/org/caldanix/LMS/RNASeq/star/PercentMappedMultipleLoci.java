/*
 * Reads the multi-locus mapped read percentage from the parsed log map on each change from the log
 * file source and stores it without its percent sign.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class PercentMappedMultipleLoci extends TextCell {

    public PercentMappedMultipleLoci() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("% of reads mapped to multiple loci");
        // Keeps only the text before the first percent sign, so 5.20% is stored as 5.20.
        setValue(v.substring(0, v.indexOf("%")));
        
    }

}
