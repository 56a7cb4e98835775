package org.caldanix.LMS.RNASeq.merged;

import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

import java.io.File;
import java.sql.PreparedStatement;

import org.caldanix.alignment.BAM;
import org.caldanix.db.MySql;

/**
 * The ReadCounts grid step of a merge: main(mergedID) counts the reads of the merged genome and
 * transcriptome BAMs and the transcriptome's rRNA reads into GenomeReads, XomeReads and rRNAReads.
 */
public class BAMs {

    /**
     * mapped reads: primary alignments, a pair counted once
     */
    static int mappedReads(File bam) throws Exception {
        int n = 0;
        try (SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(bam)) {
            for (SAMRecord rec : reader) {
                if (rec.getReadUnmappedFlag() || rec.isSecondaryOrSupplementary()) continue;
                if (!rec.getReadPairedFlag() || rec.getFirstOfPairFlag()) n++;
            }
        }
        return n;
    }

    public static void main(String[] args) throws Exception {
        String id = args[0];
        String dir = MergedID.getDirectory(id);
        File xome = new File(dir, "Aligned.toTranscriptome.out.bam");
        BAM bam = new BAM(xome);
        bam.countRibosomalReads(MergedID.getSpecies(id));
        PreparedStatement state = MySql.getMySql().getStatement("Update RNASeqMerged set GenomeReads = ?, XomeReads = ?, rRNAReads = ? where MergedID = ?");
        state.setInt(1, mappedReads(new File(dir, "Aligned.toGenome.out.bam")));
        state.setInt(2, mappedReads(xome));
        state.setInt(3, bam.getRibosomalReadCount());
        state.setString(4, id);
        state.execute();
    }
}
