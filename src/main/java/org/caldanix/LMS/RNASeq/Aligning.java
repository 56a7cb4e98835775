/*
 * Chooses the aligner of an alignment row and, for STAR only, writes and submits a grid job that
 * aligns the row's reads. It reads five other cells of the same row through inputs, which submit
 * expects to be filled: the id, output directory, reference and sequencing run, and the cell that
 * receives the submission date. The fastq paths come from the RNASequencing table, and the job
 * ends by running Finisher with the id and STAR.
 */
package org.caldanix.LMS.RNASeq;

import java.io.File;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.db.MySql;
import org.caldanix.grid.GridSubmit;

/**
 * The aligner of an alignment row; submit() sends the row's STAR alignment to the grid. The job
 * leaves in the row's Directory what Finisher STAR reads: Genome/XomeLog.out and .final.out,
 * Aligned.toTranscriptome.out.bam, the genome BAM and its wig tracks.
 */
public class Aligning extends ListCell {

    public Aligning() {
        super();
        DefaultComboBoxModel m = (DefaultComboBoxModel)getValue();
        m.addElement("STAR");
        m.addElement("Owen");
        // No aligner is selected at first, so a new row shows an empty choice.
        m.setSelectedItem(null);
        inputs.put("AlignmentID", null);
        inputs.put("Directory", null);
        inputs.put("Reference", null);
        inputs.put("SequencingID", null);
        inputs.put("AlignSubmitted", null);
    }

    @Override
    public boolean validate(String val) {
        return true;
    }

    public void submit() throws Exception {
        if (!getValueAsString().equals("STAR")) {
            throw new Exception(String.format("No grid job for aligner %s", getValueAsString()));
        }
        String id = inputs.get("AlignmentID").getValueAsString();
        File dir = new File(inputs.get("Directory").getValueAsString());
        dir.mkdirs();
        Reference ref = AlignmentReference.getReference(inputs.get("Reference").getValueAsString());
        PreparedStatement state = MySql.getMySql().getStatement("Select Fastq1GZ,Fastq2GZ from RNASequencing where SequencingID = ?");
        state.setString(1, inputs.get("SequencingID").getValueAsString());
        ResultSet rs = state.executeQuery();
        // A missing reference or sequencing run stops the submission before any grid job is
        // written.
        if (ref == null || !rs.next()) {
            throw new Exception(String.format("No reference or sequencing run for %s", id));
        }
        // A second fastq, when present, is appended after a space so STAR reads the pair;
        // otherwise the run is single end.
        String reads = rs.getString("Fastq1GZ");
        if (rs.getString("Fastq2GZ") != null && !rs.getString("Fastq2GZ").equals("")) {
            reads = reads + " " + rs.getString("Fastq2GZ");
        }

        GridSubmit gs = new GridSubmit(id, "Align", dir);
        gs.setMemory(LabMan.gridMemory.get("Alignment"));
        PrintWriter writer = gs.initializeQsub();
        writer.println("module load STAR/latest");
        writer.printf("STAR --genomeDir %s --readFilesIn %s --readFilesCommand zcat --outSAMtype BAM SortedByCoordinate --quantMode TranscriptomeSAM --outWigType wiggle --outWigStrand Stranded\n", ref.starIndex, reads);
        // one run gives both alignments, so its logs serve the genome and the transcriptome
        writer.println("mv Log.out GenomeLog.out; cp GenomeLog.out XomeLog.out");
        writer.println("mv Log.final.out GenomeLog.final.out; cp GenomeLog.final.out XomeLog.final.out");
        ArrayList<String> args = new ArrayList<>();
        args.add(id);
        args.add("STAR");
        gs.runJavaClass("/nfs/waterston/tools3/LabManagement.jar", "org.caldanix.LMS.RNASeq.Finisher", args);
        gs.run();
        // The submission date is set only after gs.run returns without an exception.
        inputs.get("AlignSubmitted").setValue(new Date());
    }
}
