package org.caldanix.alignment;

import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;
import htsjdk.samtools.ValidationStringency;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Read counts and filters over one BAM (or SAM) file. A read is counted once however many
 * alignments and mates it has (by read name). The species' reference lists, one transcript name a
 * line, live in its reference folder: HistoneTranscripts and rRNATranscripts.
 */
public class BAM {

    static final String WORM_REFERENCE = "/net/waterston/vol9/References/WS245";
    static final String FLY_REFERENCE = "/net/waterston/vol9/References/Dmel";

    File file;
    int ribosomalReadCount;

    public BAM(File file) {
        this.file = file;
    }

    static SamReader open(File f) {
        return SamReaderFactory.makeDefault().validationStringency(ValidationStringency.SILENT).open(f);
    }

    static Set<String> readNames(String species, String listName) throws Exception {
        String dir = "Dmel".equals(species) ? FLY_REFERENCE : WORM_REFERENCE;
        Set<String> names = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dir, listName)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty()) names.add(line.trim());
            }
        }
        return names;
    }

    public static Set<String> getHistoneNames(String species) throws Exception {
        return readNames(species, "HistoneTranscripts");
    }

    public static Set<String> getRibosomalNames(String species) throws Exception {
        return readNames(species, "rRNATranscripts");
    }

    /**
     * counts the reads with an alignment to one of the species' rRNA transcripts
     */
    public void countRibosomalReads(String species) throws Exception {
        Set<String> rRNAs = getRibosomalNames(species);
        Set<String> reads = new HashSet<>();
        try (SamReader reader = open(file)) {
            for (SAMRecord rec : reader) {
                if (!rec.getReadUnmappedFlag() && rRNAs.contains(rec.getReferenceName())) {
                    reads.add(rec.getReadName());
                }
            }
        }
        ribosomalReadCount = reads.size();
    }

    public int getRibosomalReadCount() {
        return ribosomalReadCount;
    }

    /**
     * Writes to outSam (SAM or BAM by its extension) the alignments to transcripts named in the
     * fasta fa. Returns {reads kept, of which reads with an alignment to a histone transcript}.
     */
    public int[] keepReads(File fa, String outSam, Set<String> histoneNames) throws Exception {
        Set<String> transcripts = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(fa))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith(">")) {
                    transcripts.add(line.substring(1).trim().split("\\s+")[0]);
                }
            }
        }
        Set<String> reads = new HashSet<>();
        Set<String> histoneReads = new HashSet<>();
        try (SamReader reader = open(file);
             SAMFileWriter writer = new SAMFileWriterFactory().makeWriter(reader.getFileHeader(), true, new File(outSam), null)) {
            for (SAMRecord rec : reader) {
                if (rec.getReadUnmappedFlag() || !transcripts.contains(rec.getReferenceName())) continue;
                writer.addAlignment(rec);
                reads.add(rec.getReadName());
                if (histoneNames.contains(rec.getReferenceName())) {
                    histoneReads.add(rec.getReadName());
                }
            }
        }
        return new int[]{reads.size(), histoneReads.size()};
    }

    /**
     * Copies the uniquely mapped alignments (NH tag 1; without NH, the primary ones) of in to out,
     * and returns the number of reads copied (a pair counts once).
     */
    public static int removeMultiMappers(File in, File out) throws Exception {
        int n = 0;
        try (SamReader reader = open(in);
             SAMFileWriter writer = new SAMFileWriterFactory().makeWriter(reader.getFileHeader(), true, out, null)) {
            for (SAMRecord rec : reader) {
                if (rec.getReadUnmappedFlag()) continue;
                Integer nh = rec.getIntegerAttribute("NH");
                boolean unique = (nh != null) ? nh == 1 : !rec.isSecondaryOrSupplementary();
                if (!unique) continue;
                writer.addAlignment(rec);
                if (!rec.getReadPairedFlag() || rec.getFirstOfPairFlag()) n++;
            }
        }
        return n;
    }
}
