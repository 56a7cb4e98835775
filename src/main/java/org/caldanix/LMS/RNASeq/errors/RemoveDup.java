/*
 * An error cell that reports the file listed for the RemoveDups program.
 */
package org.caldanix.LMS.RNASeq.errors;

public class RemoveDup extends GridError {

    public RemoveDup() {
        super.setProgram("RemoveDups");
    }
    
}
