package org.caldanix.LMS.RNASeq;

import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

import java.io.File;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.caldanix.alignment.BAM;

/**
 * The InputBAMs of a merge: a JSON array of BAM paths.
 */
public class Bams extends JsonArrayCell {

    public List<String> getBAMFiles() {
        return getIDs();
    }

    /**
     * Grid step before BitSeq: args histone ribosomal filterBam species bam. Copies bam to
     * filterBam leaving out the alignments to the species' histone transcripts (histone "true")
     * and to its rRNA transcripts (ribosomal "true"). Its read totals go to reads.out beside
     * filterBam, as merged.ExpressionID's main writes them (WormPolyA reads them).
     */
    public static void main(String[] args) throws Exception {
        boolean histone = Boolean.parseBoolean(args[0]);
        boolean ribosomal = Boolean.parseBoolean(args[1]);
        String species = args[3];
        Set<String> drop = new HashSet<>();
        Set<String> histones = BAM.getHistoneNames(species);
        if (histone) drop.addAll(histones);
        if (ribosomal) drop.addAll(BAM.getRibosomalNames(species));
        Set<String> reads = new HashSet<>();
        Set<String> histoneReads = new HashSet<>();
        try (SamReader reader = SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(new File(args[4]));
             SAMFileWriter writer = new SAMFileWriterFactory().makeWriter(reader.getFileHeader(), true, new File(args[2]), null)) {
            for (SAMRecord rec : reader) {
                if (!drop.contains(rec.getReferenceName())) {
                    writer.addAlignment(rec);
                }
                if (!rec.getReadUnmappedFlag()) {
                    reads.add(rec.getReadName());
                    if (histones.contains(rec.getReferenceName())) {
                        histoneReads.add(rec.getReadName());
                    }
                }
            }
        }
        try (PrintStream stream = new PrintStream(new File(new File(args[2]).getAbsoluteFile().getParentFile(), "reads.out"))) {
            stream.printf("Total Read Count: %d\n", reads.size());
            stream.printf("Histone Read Count: %d\n", histoneReads.size());
        }
    }
}
