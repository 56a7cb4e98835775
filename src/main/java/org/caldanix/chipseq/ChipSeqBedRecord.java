package org.caldanix.chipseq;

/**
 * One ChIP-seq peak: a BED narrowPeak line (chrom, start, end, name, score, strand, signalValue,
 * pValue, qValue, peak offset from start), plus three columns that clustering adds: cluster,
 * clusterSize and target. The extra columns are read back when the line has them.
 */
public class ChipSeqBedRecord implements Comparable {
    String chrom;
    int start;
    int end;
    String name;
    String score;
    String strand;
    String signalValue;
    String pValue;
    String qValue;
    int peak;
    String cluster = ".";
    int clusterSize = 0;
    String target = ".";

    public ChipSeqBedRecord(String line) {
        String[] tokens = line.split("\t");
        chrom = tokens[0];
        start = Integer.valueOf(tokens[1]);
        end = Integer.valueOf(tokens[2]);
        name = tokens[3];
        score = tokens[4];
        strand = tokens[5];
        signalValue = tokens[6];
        pValue = tokens[7];
        qValue = tokens[8];
        peak = Integer.valueOf(tokens[9]);
        if (tokens.length > 12) {
            cluster = tokens[10];
            clusterSize = Integer.valueOf(tokens[11]);
            target = tokens[12];
        }
    }

    public String getChromosome() {
        return chrom;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getPeakOffset() {
        return peak;
    }

    public int getPeakLocation() {
        return start + peak;
    }

    /**
     * The TF is the name up to its first underscore, e.g. "pha-4_L1_larva" gives "pha-4".
     */
    public String getTF() {
        return name.split("_")[0];
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setClusterSize(int clusterSize) {
        this.clusterSize = clusterSize;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * A copy of this record narrowed to its one-base summit, with peak offset 0.
     */
    public ChipSeqBedRecord toPointCoordinates() {
        ChipSeqBedRecord ret = new ChipSeqBedRecord(toString());
        ret.start = getPeakLocation();
        ret.end = ret.start + 1;
        ret.peak = 0;
        return ret;
    }

    /**
     * Orders by chromosome, start, end, then name.
     */
    @Override
    public int compareTo(Object o) {
        ChipSeqBedRecord other = (ChipSeqBedRecord)o;
        int ret = chrom.compareTo(other.chrom);
        if (ret==0) ret = Integer.compare(start, other.start);
        if (ret==0) ret = Integer.compare(end, other.end);
        if (ret==0) ret = name.compareTo(other.name);
        return ret;
    }

    @Override
    public String toString() {
        return String.join("\t", chrom, Integer.toString(start), Integer.toString(end), name, score, strand,
                signalValue, pValue, qValue, Integer.toString(peak), cluster, Integer.toString(clusterSize), target);
    }
}
