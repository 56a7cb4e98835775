package org.caldanix.LMS.RNASeq.md5;

import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

import java.io.File;
import java.util.TreeMap;

import org.caldanix.LMS.TextCell;
import org.caldanix.alignment.BAM;

/**
 * The BAM column: path of a row's alignment file.
 */
public class BAMFile extends TextCell {

    public String getDirectory() {
        String parent = new File(getValueAsString()).getParent();
        return parent == null ? "" : parent;
    }

    /**
     * mapped alignments per reference sequence, as samtools idxstats counts them
     */
    public TreeMap<String,Double> referenceCounts() throws Exception {
        TreeMap<String,Double> counts = new TreeMap<>();
        try (SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(new File(getValueAsString()))) {
            for (SAMRecord rec : reader) {
                if (!rec.getReadUnmappedFlag()) {
                    counts.merge(rec.getReferenceName(), 1.0, Double::sum);
                }
            }
        }
        return counts;
    }

    /**
     * Counts the reads on rRNA transcripts in the transcriptome BAM beside this one, for the row's
     * Species, into the row's rRNAReads cell; the panel then saves the row.
     */
    public void submitRibosomalCounts() throws Exception {
        String species = model.getValueAt(getRow(), model.getConfig().getColumn("Species")).toString();
        BAM bam = new BAM(new File(getDirectory(), "Aligned.toTranscriptome.out.bam"));
        bam.countRibosomalReads(species);
        model.setValue(getRow(), "rRNAReads", Integer.toString(bam.getRibosomalReadCount()), true);
    }

    /**
     * The spliced-leader annotation program is not in this checkout.
     */
    public void submitSLAnnotation() throws Exception {
        throw new UnsupportedOperationException("SL annotation of BAMs is not available");
    }
}
