/*
 * Reads the uniquely mapped percentage from the parsed log map on each change from the log file
 * source and stores it in this double cell without its percent sign.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class PercentUniquelyMapped extends DoubleCell {

    public PercentUniquelyMapped() {
        inputs.put("LogFile",null);
    }
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        String v = map.get("Uniquely mapped reads %");
        // Keeps only the text before the first percent sign, so 85.10% becomes 85.10.
        setValue(v.substring(0, v.indexOf("%")));
    }

}
