/*
 * Builds an analysis directory path under a fixed absolute root from the User, Analysis and Count
 * inputs, recomputing it on each change event.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class AnalysisDirectory extends TextCell {

    public AnalysisDirectory() {
        inputs.put("User", null);
        inputs.put("Analysis", null);
        inputs.put("Count", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        String ana = inputs.get("Analysis").getValueAsString();
        // Returns early while any of the three inputs is empty. For example, User u, Analysis diff
        // and Count 2 give <root>/u/diff_2.
        if (ana.equals("")) {
            return;
        }
        String user = inputs.get("User").getValueAsString();
        if (user.equals("")) {
            return;
        }
        String count = inputs.get("Count").getValueAsString();
        if (count.equals("")) {
            return;
        }

        setValue(String.format("/net/labshare/vol9/RNASeq/Analysis/%s/%s_%s",user, ana, count));
    }
}
