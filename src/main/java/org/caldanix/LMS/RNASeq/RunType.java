package org.caldanix.LMS.RNASeq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * Derives whether a run is single- or paired-ended from the Fastq1 and Fastq2 inputs. It ignores
 * which cell raised the event.
 */
public class RunType extends TextCell {

    public RunType() {

        super();

        inputs.put("Fastq1", null);
        inputs.put("Fastq2", null);
    }

    @Override
    public void stateChanged(ChangeEvent ev) {
        String f1 = inputs.get("Fastq1").getValueAsString();
        String f2 = inputs.get("Fastq2").getValueAsString();
        // Without a first read file, no run type is set.
        if (f1.equals("")) return;
        // An empty Fastq2 means one read file, so the run is single-ended. Any value there makes
        // it paired-ended.
        if (f2.equals("")) setValue("single-ended");
        else setValue("paired-ended");
    }

}
