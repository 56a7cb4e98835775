package org.caldanix.gene.model.exons;

/**
 * One exon row of a summary CSV: ExonID, WBGene, GeneName, Chromosome, Start, End, Length, then
 * one value per sample.
 */
public class ExonData {
    String exonName;
    String wbgene;
    String geneName;
    String chrom;
    int start;
    int end;
    int len;
    double[] data;

    public ExonData(String[] tokens) {
        exonName = tokens[0];
        wbgene = tokens[1];
        geneName = tokens[2];
        chrom = tokens[3];
        start = Integer.valueOf(tokens[4]);
        end = Integer.valueOf(tokens[5]);
        len = Integer.valueOf(tokens[6]);
        data = new double[tokens.length-7];
        for (int i=0; i<data.length; i++) {
            data[i] = Double.valueOf(tokens[i+7]);
        }
    }

    /**
     * The fields back as CSV tokens, values with three decimals.
     */
    public String[] asTokens() {
        String[] ret = new String[data.length+7];
        ret[0] = exonName;
        ret[1] = wbgene;
        ret[2] = geneName;
        ret[3] = chrom;
        ret[4] = Integer.toString(start);
        ret[5] = Integer.toString(end);
        ret[6] = Integer.toString(len);
        for (int i=0; i<data.length; i++) {
            ret[i+7] = String.format("%.3f",data[i]);
        }
        return ret;
    }
}
