/*
 * An error cell that reports the file listed for the Align program.
 */
package org.caldanix.LMS.RNASeq.errors;

public class Star extends GridError {

    public Star() {
        super.setProgram("Align");
    }

}
