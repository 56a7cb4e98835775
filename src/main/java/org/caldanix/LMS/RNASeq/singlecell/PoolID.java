/*
 * A text cell that declares four file inputs and adds no computation of its own.
 */
package org.caldanix.LMS.RNASeq.singlecell;

import org.caldanix.LMS.TextCell;

public class PoolID extends TextCell {

    public PoolID() {
        super();
        this.inputs.put("BarcodeFile",null);
        this.inputs.put("WellBarcodeFile",null);
        this.inputs.put("SequenceFile",null);
        this.inputs.put("FailuresFile",null);
    }
}
