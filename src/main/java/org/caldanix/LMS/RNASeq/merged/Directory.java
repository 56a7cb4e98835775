/*
 * A text cell that builds a merged-data directory path from user, dataset, library and count, and
 * updates only when all four are non-empty.
 */
package org.caldanix.LMS.RNASeq.merged;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class Directory extends TextCell {

    public Directory() {
        inputs.put("UserName", null);
        inputs.put("DataSet", null);
        inputs.put("LibraryID", null);
        // The Count input is this cell itself, so the count read below is this cell's own current
        // value.
        inputs.put("Count", this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        String dataset = inputs.get("DataSet").getValueAsString();
        if (dataset.equals("")) {
            return;
        }
        String user = inputs.get("UserName").getValueAsString();
        if (user.equals("")) {
            return;
        }
        String lib = inputs.get("LibraryID").getValueAsString();
        if (lib.equals("")) {
            return;
        }
        String count = inputs.get("Count").getValueAsString();
        if (count.equals("")) {
            return;
        }
        this.setValue(getDirectory(user, dataset, lib, count));
    }
    
    /**
     * The fields fill the fixed root in the order user, dataset, library, then Merged_ plus the
     * count; for example u, d, L1 and 2 end in u/d/L1/Merged_2.
     */
    public static String getDirectory(String user, String dataset, String lib, String count) {
        return String.format("/net/labstore/vol9/RNASeq/%s/%s/%s/Merged_%s", user, dataset, lib, count);
    }
    
}
