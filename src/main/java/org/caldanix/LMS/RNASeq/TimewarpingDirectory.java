/*
 * Derives a timewarping directory path from the User and TimeWarpID inputs whenever they change.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class TimewarpingDirectory extends TextCell {
    public TimewarpingDirectory() {
        inputs.put("User",null);
        inputs.put("TimeWarpID",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        // An empty TimeWarpID or User leaves the current value unchanged; otherwise the path is
        // the user, then the ID, under the Timewarping root.
        String ana = inputs.get("TimeWarpID").getValueAsString();
        if (ana.equals("")) {
            return;
        }
        
        String user = inputs.get("User").getValueAsString();
        if (user.equals("")) {
            return;
        }
 
         setValue(String.format("/net/labgroup/vol9/RNASeq/Timewarping/%s/%s",user,ana));
    }
}
