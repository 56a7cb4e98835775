/*
 * An error cell that reports the file listed for the Merge program.
 */
package org.caldanix.LMS.RNASeq.errors;

public class Merge extends GridError {

    public Merge() {
        super.setProgram("Merge");
    }

}
