package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * Builds the archive directory path for a sequencing run from the user, data set, library,
 * platform and count inputs.
 */
public class SequenceArchiveDirectory extends TextCell {

    public SequenceArchiveDirectory() {

        super();

        inputs.put("UserName", null);
        inputs.put("DataSet", null);
        inputs.put("LibraryID", null);
        // Platform and Count start out mapped to this cell itself rather than to null.
        inputs.put("Platform", this);
        inputs.put("Count", this);
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        String ds = inputs.get("DataSet").getValueAsString();
        // All five inputs must be non-empty. The first empty one found ends the update and leaves
        // the value unchanged.
        if (ds.equals("")) return;
        String un = inputs.get("UserName").getValueAsString();
        if (un.equals("")) return;
        String lib = inputs.get("LibraryID").getValueAsString();
        if (lib.equals("")) return;
        String plat = inputs.get("Platform").getValueAsString();
        if (plat.equals("")) return;
        String count = inputs.get("Count").getValueAsString();
        if (count.equals("")) return;
        // The levels are user, data set and library under a fixed root, ending in
        // "platform_count". For example, platform "HiSeq" and count "2" end the path in "HiSeq_2".
        setValue(String.format("/net/seqlab/vol9/RNASeq/%s/%s/%s/%s_%s",un,ds,lib,plat,count));
    }

}
