/*
 * Groups ChIP-seq bed records into per-chromosome peak lists, built from records in memory or from
 * a gzipped narrowPeak file. Both constructors pass each record through add, which counts it and
 * files it under its chromosome, then call sort once so every list is in Peak's natural order
 * before any getter reads it.
 */
package org.caldanix.encode.ChipSeq.peaks;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import org.caldanix.chipseq.ChipSeqBedRecord;
import org.caldanix.chipseq.Peak;

/**
 * The peaks of one TF's peak file, by chromosome, each chromosome's sorted by apex.
 */
public class PeakFile {

    String tf;
    int count = 0;
    /**
     * A TreeMap, so getChromosomes returns chromosome names in sorted order.
     */
    TreeMap<String,List<Peak>> byChromosome = new TreeMap<>();

    public PeakFile(List<ChipSeqBedRecord> records, String tf, String stage) {
        this.tf = tf;
        for (ChipSeqBedRecord rec : records) {
            add(rec);
        }
        sort();
    }

    /**
     * Reads a gzipped narrowPeak file; each record is named by the TF.
     */
    public PeakFile(java.io.File gz, String tf) throws Exception {
        this.tf = tf;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(new FileInputStream(gz))))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                ChipSeqBedRecord rec = new ChipSeqBedRecord(line);
                // The record's own name column is replaced by the TF.
                rec.setName(tf);
                add(rec);
            }
        }
        sort();
    }

    private void add(ChipSeqBedRecord rec) {
        List<Peak> peaks = byChromosome.get(rec.getChromosome());
        if (peaks == null) {
            peaks = new ArrayList<>();
            byChromosome.put(rec.getChromosome(), peaks);
        }
        peaks.add(new Peak(rec));
        // count always equals the sum of all list sizes.
        count++;
    }

    private void sort() {
        for (List<Peak> peaks : byChromosome.values()) {
            // A null comparator means Peak's natural ordering.
            peaks.sort(null);
        }
    }

    public String getTF() {
        return tf;
    }

    public int getRecordCount() {
        return count;
    }

    public Set<String> getChromosomes() {
        return byChromosome.keySet();
    }

    /** the chromosome's peaks sorted by apex, null if it has none */
    public Peak[] getChromosomePeaks(String chromo) {
        List<Peak> peaks = byChromosome.get(chromo);
        // A fresh array each call; reordering it leaves the stored list unchanged.
        return peaks == null ? null : peaks.toArray(new Peak[0]);
    }
}
