/*
 * Builds the unification working directory path from the User, Name and Count inputs whenever they
 * change.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class UnificationDirectory extends TextCell {
    public UnificationDirectory() {
        inputs.put("User",null);
        inputs.put("Name",null);
        inputs.put("Count",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        String ana = inputs.get("Name").getValueAsString();
        if (ana.equals("")) {
            return;
        }
        
        String user = inputs.get("User").getValueAsString();
        if (user.equals("")) {
            return;
        }
        
        // Any empty input leaves the value unchanged; user u, name N and count 3 give a path
        // ending in Unification/u/N_3.
        String count = inputs.get("Count").getValueAsString();
        if (count.equals("")) {
            return;
        }
 
        setValue(String.format("/net/labgroup/vol9/RNASeq/Unification/%s/%s_%s",user,ana,count));
    }
}
