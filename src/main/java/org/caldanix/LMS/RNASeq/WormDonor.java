/*
 * Turns the StrainID input into a donor string prefixed by its source collection.
 */
package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class WormDonor extends TextCell {
    
    public WormDonor() {
        inputs.put("StrainID",null);
    }
    
    @Override
    public void stateChanged(ChangeEvent e) {
        String strainID = inputs.get("StrainID").getValueAsString();
        // IDs starting with tm get the MitaniLab prefix; BS# IDs keep only the text after the
        // first underscore, so BS#12_AB becomes partner-lab:AB, or the whole ID if there is no
        // underscore; any other ID gets CGC.
        if (strainID.startsWith("tm")) {
            this.setValue(String.format("MitaniLab:%s",strainID));
        }
        else if (strainID.startsWith("BS#")) {
            this.setValue(String.format("partner-lab:%s",strainID.substring(strainID.indexOf("_")+1)));
        }
        else {
             this.setValue(String.format("CGC:%s",strainID));
        }
    }
    
    @Override
    public void update() {
        this.stateChanged(null);
    }
    
    
    
}
