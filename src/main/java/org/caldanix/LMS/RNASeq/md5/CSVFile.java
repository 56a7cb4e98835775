/*
 * A text cell that builds an expression CSV path from three inputs: the ExpressionBy method picks
 * the file name, which is placed under the Directory input.
 */
package org.caldanix.LMS.RNASeq.md5;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class CSVFile extends TextCell {

    public CSVFile() {
        this.inputs.put("ExpressionBy", null);
        this.inputs.put("Directory", null);
        this.inputs.put("ExpressionID", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        String expBy = inputs.get("ExpressionBy").getValueAsString();
        if (expBy.equals("")) {
            return;
        }
        String dir = inputs.get("Directory").getValueAsString();
        String expID = inputs.get("ExpressionID").getValueAsString();
        // For example, expression ID E1 under directory /d gives
        // /d/E1.mRNA.transcript.polyA.rpkm.csv; a method other than the two named here leaves the
        // value unchanged.
        if (expBy.equals("RiboZeroBitSeq1.16.0")) {
            File file = new File(dir, String.format("%s.mRNA.transcript.polyA.rpkm.csv", expID));
            this.setValue(file.getPath());
        }
        if (expBy.equals("HTSeq-count")) {
            File file = new File(dir, "HTSeq.out.csv");
            this.setValue(file.getPath());
        }
    }
}
