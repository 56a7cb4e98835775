package org.caldanix.LMS.RNASeq;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;

import org.caldanix.LMS.JsonCell;

/**
 * A JSON array of AlignmentIDs (the alignments merged or combined into one row).
 */
public class AlignmentIDs extends JsonCell {

    public String[] getIDs() {
        if (!(getValue() instanceof JsonArray)) {
            return new String[0];
        }
        JsonArray array = (JsonArray)getValue();
        String[] ret = new String[array.size()];
        for (int i=0; i<ret.length; i++) {
            ret[i] = array.getString(i);
        }
        return ret;
    }

    /**
     * the SequencingID of each alignment, in array order; an alignment without a row gives null
     */
    public List<String> getSequenceIds() {
        List<String> ret = new ArrayList<>();
        for (String id : getIDs()) {
            try {
                ret.add(AlignmentID.getSequencingID(id));
            } catch (Exception exc) {
                exc.printStackTrace();
                ret.add(null);
            }
        }
        return ret;
    }
}
