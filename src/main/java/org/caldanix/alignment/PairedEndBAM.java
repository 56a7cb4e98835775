package org.caldanix.alignment;

import htsjdk.samtools.AlignmentBlock;
import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.caldanix.gene.model.Exon;
import org.caldanix.gene.model.exons.NonOverlapping;

/**
 * Exon-level work on a name-sorted paired-end BAM (samtools sort -n -t HI). One fragment is the
 * run of consecutive records with the same read name and HI tag: both mates of one alignment.
 * A fragment lies on an exon when one of its aligned blocks (intron gaps left out) overlaps it,
 * whatever the strand.
 */
public class PairedEndBAM {

    interface FragmentHandler {
        void fragment(List<SAMRecord> recs) throws Exception;
    }

    static void forEachFragment(SamReader reader, FragmentHandler handler) throws Exception {
        List<SAMRecord> frag = new ArrayList<>();
        String key = null;
        for (SAMRecord rec : reader) {
            if (rec.getReadUnmappedFlag()) continue;
            String k = rec.getReadName() + "\t" + rec.getAttribute("HI");
            if (!k.equals(key) && !frag.isEmpty()) {
                handler.fragment(frag);
                frag = new ArrayList<>();
            }
            key = k;
            frag.add(rec);
        }
        if (!frag.isEmpty()) handler.fragment(frag);
    }

    /**
     * the values (annotations) of the tree that the fragment's aligned blocks overlap
     */
    static Set<Object> overlaps(List<SAMRecord> frag, IntervalTreeMap tree) {
        Set<Object> ret = new LinkedHashSet<>();
        for (SAMRecord rec : frag) {
            for (AlignmentBlock block : rec.getAlignmentBlocks()) {
                int start = block.getReferenceStart();
                Interval iv = new Interval(rec.getReferenceName(), start, start + block.getLength() - 1);
                for (Object value : tree.getOverlapping(iv)) {
                    // a key shared by several annotations holds a List of them
                    if (value instanceof Collection) ret.addAll((Collection)value);
                    else ret.add(value);
                }
            }
        }
        return ret;
    }

    /**
     * Adds one to the count of every exon each fragment overlaps, and returns the number of
     * fragments that overlap an exon.
     */
    public static int nonOverlappingExonReadCounts(File bam, NonOverlapping exons) throws Exception {
        IntervalTreeMap tree = exons.asTree("exon");
        int[] n = {0};
        try (SamReader reader = BAM.open(bam)) {
            forEachFragment(reader, frag -> {
                Set<Object> hits = overlaps(frag, tree);
                for (Object exon : hits) {
                    ((Exon)exon).count++;
                }
                if (!hits.isEmpty()) n[0]++;
            });
        }
        return n[0];
    }

    /**
     * Writes to out the fragments that overlap an interval of the tree (exons), dropping the
     * intronic and intergenic ones; returns the number of fragments kept.
     */
    public static int removeIntronicReads(File bam, IntervalTreeMap tree, String out) throws Exception {
        int[] n = {0};
        try (SamReader reader = BAM.open(bam);
             SAMFileWriter writer = new SAMFileWriterFactory().makeWriter(reader.getFileHeader(), true, new File(out), null)) {
            forEachFragment(reader, frag -> {
                if (!overlaps(frag, tree).isEmpty()) {
                    for (SAMRecord rec : frag) writer.addAlignment(rec);
                    n[0]++;
                }
            });
        }
        return n[0];
    }
}
