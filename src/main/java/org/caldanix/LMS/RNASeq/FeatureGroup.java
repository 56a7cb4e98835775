package org.caldanix.LMS.RNASeq;

/**
 * Names the groups of transcript features a user can pick. Each group pairs a display label with
 * the suffix of its RPKM output file.
 */
public enum FeatureGroup {

    ALL("All Transcripts",".transcript.rpkm"),
    mRNA("mRNA Transcripts",".mRNA.transcript.rpkm"),
    Genes("mRNA Genes",".mRNA.gene.rpkm"),
    Steep("Steep mRNA Genes",".steep.mRNA.gene.rpkm");

    private String label;
    private String bitSeqSuffix;

    FeatureGroup(String l, String bitSeq) {
        label = l;
        bitSeqSuffix = bitSeq;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Appends the group's suffix to a base path. For example, Genes.BitSeqFile("run1") gives
     * "run1.mRNA.gene.rpkm".
     */
    public String BitSeqFile(String rpkmBase) {
        return rpkmBase+bitSeqSuffix;
    }

    /**
     * Returns the label rather than the constant name, so list displays show the readable text.
     */
    @Override
    public String toString() {
        return label;
    }
}
