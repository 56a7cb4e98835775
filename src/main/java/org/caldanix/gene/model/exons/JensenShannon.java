package org.caldanix.gene.model.exons;

/**
 * Jensen-Shannon divergence of the samples' exon profiles.
 */
public class JensenShannon {

    /**
     * x[exon][sample]. Each sample's column is normalised to a distribution over the exons
     * (samples summing to 0 are left out); the result is the entropy of their mean less the mean of
     * their entropies, in bits: 0 when all profiles are equal. Fewer than two profiles give 0.
     */
    public static double compute(double[][] x) {
        int nExons = x.length;
        int nSamples = x[0].length;
        double[] mean = new double[nExons];
        double entropySum = 0.0;
        int n = 0;
        for (int s=0; s<nSamples; s++) {
            double total = 0.0;
            for (int e=0; e<nExons; e++) total += x[e][s];
            if (total<=0) continue;
            double[] p = new double[nExons];
            for (int e=0; e<nExons; e++) {
                p[e] = x[e][s]/total;
                mean[e] += p[e];
            }
            entropySum += entropy(p);
            n++;
        }
        if (n<2) return 0.0;
        for (int e=0; e<nExons; e++) mean[e] /= n;
        return Math.max(0.0, entropy(mean) - entropySum/n);
    }

    static double entropy(double[] p) {
        double h = 0.0;
        for (double v : p) {
            if (v>0) h -= v*Math.log(v)/Math.log(2);
        }
        return h;
    }
}
