package org.caldanix.LMS.RNASeq;

/**
 * Names the gene-count feature groups. Each has a display label and a suffix used to build the
 * name of its HTSeq CSV output file.
 */
public enum GeneCountFeatureGroup {

    all("mRNA,pseudogene,transposon",""),
    mRNA("mRNA only","mRNA"),
    steep("Steep","steep");

    private String label;
    private String HTSeqSuffix;

    GeneCountFeatureGroup(String l, String HTSeq) {
        label = l;
        HTSeqSuffix = HTSeq;
    }

    public String getLabel() {
        return label;
    }

    /**
     * "Multimappers" switches to the "HTSeq.all.out" prefix. For example, mRNA gives
     * "HTSeq.all.out.mRNA.csv" with that option and "HTSeq.out.mRNA.csv" otherwise. The empty
     * suffix of all yields "HTSeq.out..csv".
     */
    public String HTSeqFile(String submittedOption) {
        if (submittedOption.equals("Multimappers")) {
            return String.format("HTSeq.all.out.%s.csv",HTSeqSuffix);
        }
        return String.format("HTSeq.out.%s.csv",HTSeqSuffix);
    }

    public String toString() {
        return label;
    }
}
