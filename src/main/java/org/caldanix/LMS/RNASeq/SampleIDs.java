package org.caldanix.LMS.RNASeq;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.StringListCell;

/**
 * Takes the IDs from a JsonArrayCell and stores them with the project prefix stripped from those
 * that begin with "BS#". All other IDs pass through unchanged.
 */
public class SampleIDs extends StringListCell {

    @Override
    public void stateChanged(ChangeEvent e) {
        ArrayList<String> fixed = new ArrayList<>();
        JsonArrayCell IDs = (JsonArrayCell)e.getSource();
        List<String> sampleIDs = IDs.getIDs();              // the IDs still have the ProjectID prepended
        for (String id : sampleIDs) {
            // substring(5) drops "BS#" plus the next two characters. For example, "BS#1_abc"
            // becomes "abc".
            if (id.startsWith("BS#")) {
                fixed.add(id.substring(5));
            } else {
                fixed.add(id);
            }
        }
        setValue(fixed);
    }
}
