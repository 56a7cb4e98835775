/*
 * Adds the uniquely mapped and multi-locus read counts taken from the parsed log map and stores
 * the total in this integer cell each time the log file source signals a change.
 */
package org.caldanix.LMS.RNASeq.star;

import java.util.HashMap;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class MappedReads extends IntegerCell {

    public MappedReads() {
        inputs.put("LogFile",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        StarLogFile log = (StarLogFile)e.getSource();
        HashMap<String,String> map = log.getMap();
        int uni = Integer.valueOf(map.get("Uniquely mapped reads number"));
        int multi = Integer.valueOf(map.get("Number of reads mapped to multiple loci"));
        // For example, 900 unique and 100 multi-locus reads give 1000.
        int i = uni + multi;
        setValue(Integer.toString(i));
    }

}
