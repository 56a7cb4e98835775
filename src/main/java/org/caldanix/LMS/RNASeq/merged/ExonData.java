/*
 * Holds one exon row of seven fixed fields (name, gene ID, gene name, chromosome, start, end,
 * length) followed by any number of numeric values, and converts it to and from string tokens.
 */
package org.caldanix.LMS.RNASeq.merged;

public class ExonData {
    private String wbgene;
    private String geneName;
    private String chrom;
    private int start;
    private int end;
    private int len;
    private double[] data;
    private String exonName;
    
    /**
     * Tokens need at least seven entries, with integers at positions 4 to 6 or valueOf throws;
     * every entry from position 7 on becomes data, so eight tokens give one value.
     */
    public ExonData(String[] tokens) {
        this.exonName = tokens[0];
        this.wbgene = tokens[1];
        this.geneName = tokens[2];
        this.chrom = tokens[3];
        this.start = Integer.valueOf(tokens[4]);
        this.end = Integer.valueOf(tokens[5]);
        this.len = Integer.valueOf(tokens[6]);
        this.data = new double[tokens.length-7];
        for (int i=0; i<this.data.length; i++) {
            this.data[i] = Double.valueOf(tokens[i+7]);
        }
    }
    
    public String[] asTokens() {
        String[] ret = new String[this.data.length+7];
        ret[0] = this.exonName;
        ret[1] = this.wbgene;
        ret[2] = this.geneName;
        ret[3] = this.chrom;
        
        ret[4] = Integer.toString(this.start);
        ret[5] = Integer.toString(this.end);
        ret[6] = Integer.toString(this.len);
        
        for ( int i=0; i<this.data.length; i++) {
            // Values are written to three decimals, so a round trip can lose precision: 1.23456
            // comes back as 1.235.
            ret[i+7] = String.format("%.3f",this.data[i]);
        }
        
        return ret;
    }
    
    
}
