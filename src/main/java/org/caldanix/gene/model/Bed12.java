package org.caldanix.gene.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A 12-column BED record (0-based start, end exclusive). Blocks are given by size and start
 * relative to the record's start; with no thick part set, thickStart and thickEnd are end (non-coding).
 */
public class Bed12 {
    String chrom;
    int start;
    int end;
    String name;
    int score;
    String strand;
    int thickStart;
    int thickEnd;
    List<int[]> blocks = new ArrayList<>();

    public Bed12(String chrom,int start,int end,String name,int score,String strand) {
        this.chrom = chrom;
        this.start = start;
        this.end = end;
        this.name = name;
        this.score = score;
        this.strand = strand;
        thickStart = end;
        thickEnd = end;
    }

    public void addBlock(int size, int relStart) {
        blocks.add(new int[]{size,relStart});
    }

    public void setThickStart(int thickStart) {
        this.thickStart = thickStart;
    }

    public void setThickEnd(int thickEnd) {
        this.thickEnd = thickEnd;
    }

    /**
     * Blocks are written in ascending order of start; with none, one block spans the record.
     */
    @Override
    public String toString() {
        List<int[]> sorted = new ArrayList<>(blocks);
        if (sorted.isEmpty()) sorted.add(new int[]{end-start,0});
        sorted.sort((b1,b2) -> Integer.compare(b1[1],b2[1]));
        StringBuilder sizes = new StringBuilder();
        StringBuilder starts = new StringBuilder();
        for (int[] block : sorted) {
            sizes.append(block[0]).append(",");
            starts.append(block[1]).append(",");
        }
        return String.format("%s\t%d\t%d\t%s\t%d\t%s\t%d\t%d\t0\t%d\t%s\t%s",chrom,start,end,name,score,strand,
                thickStart,thickEnd,sorted.size(),sizes,starts);
    }
}
