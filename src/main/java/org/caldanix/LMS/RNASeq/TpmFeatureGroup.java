/*
 * Lists the feature groups for TPM files, each with a display label and the suffix used in file
 * names.
 */
package org.caldanix.LMS.RNASeq;

public enum TpmFeatureGroup {
    all("mRNA,pseudogene,transposon","all"),
    mRNA("mRNA only","mRNA"),
    mRNAno("mRNA - no histones","mRNA.nohistone"),
    histone("Histones only","histone"),
    steep("Steep","steep");
    
    private String label;
    private String bitSeqSuffix;
    
    private TpmFeatureGroup(String label, String bitSeq) {
        this.label = label;
        this.bitSeqSuffix = bitSeq;
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * For example, mRNAno with id S1 and level gene gives S1.mRNA.nohistone.gene.tpm.csv.
     */
    public String BitSeqFile(String id,String level) {
        return String.format("%s.%s.%s.tpm.csv",id,bitSeqSuffix,level);
    }
    
    @Override
    public String toString() {
        return label;
    }
    
}
