/*
 * A text cell with three inputs, plus helpers that build a well ID from an experiment ID and well
 * number and take it back apart.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import org.caldanix.LMS.TextCell;

public class WellID extends TextCell {

    public WellID() {
        super();
        this.inputs.put("WellBarcode",null);
        this.inputs.put("ExpBarcode",null);
        this.inputs.put("Fastq",null);
    }

    static public String wellID(String expID,int well) {
        return String.format("%s_%d",expID,well);
    }
    static public String experimentID(String wellID) {
        // Cuts at the last underscore, so wellID("A_B", 3) gives "A_B_3", and this returns "A_B"
        // even when the experiment ID itself contains underscores.
        return wellID.substring(0,wellID.lastIndexOf("_"));
    }

}
