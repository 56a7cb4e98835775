/*
 * Tests, for each tissue and time point, whether genes differentially expressed there are bound by
 * each factor's peak clusters more or less often than cluster target genes overall, using a
 * binomial test. main first derives a per-factor background rate from all target genes. It then
 * counts bound genes within each differential set and writes one CSV per tissue and time, sorted
 * by score. readFiles loads such CSVs back as rows keyed by file name, and each row's signed log10
 * p-value drives the ordering and later plotting.
 */
package org.caldanix.encode.ChipSeq.peaks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.chipseq.PeakCluster;

import umontreal.iro.lecuyer.probdist.BinomialDist;

public class ClusterEnrichment implements Comparable {
    String tf;
    int occupiedClusters;
    int totalClusters;
    double ratio;
    int tfClusters;
    double genomeRatio;
    double pVal;
    String sign;
    int N;
    double logP;
    
    public ClusterEnrichment(String tf, int occupiedClusters, int totalClusters, double ratio, int tfClusters, int N, double genomeRatio, double pVal, String sign) {
        this.tf = tf;
        this.occupiedClusters = occupiedClusters;
        this.pVal = pVal;
        this.genomeRatio = genomeRatio;
        this.sign = sign;
        this.totalClusters = totalClusters;
        this.ratio = ratio;
        this.tfClusters = tfClusters;
        this.N = N;
        // logP stays 0 when pVal is zero or less. Otherwise it is log10(pVal), negated next for
        // "+" rows, so enrichment scores positive and depletion negative; e.g. pVal 0.001 gives 3
        // for "+" and -3 for "-".
        if (pVal > 0) logP = Math.log10(pVal);
        if (sign.equals("+")) logP = -logP;
    }
    
    /**
     * Takes every file whose name contains the substring and turns each comma-separated line into
     * a row, with nine fields in constructor order. logP is recomputed, so the tenth column
     * written by print is ignored. Every line is parsed as numbers, so files carry no header; keys
     * are file names in sorted order.
     */
    public static TreeMap<String,List<ClusterEnrichment>> readFiles(String directory, String contains) throws Exception {
        TreeMap<String,List<ClusterEnrichment>> ret = new TreeMap();
        for (File file : new File(directory).listFiles()) {
            if (file.getName().contains(contains)) {
                List<ClusterEnrichment> list = new ArrayList();
                ret.put(file.getName(), list);
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                for (String line=reader.readLine(); line!=null; line=reader.readLine()) {
                    String[] tokens = line.split(",");
                    list.add(new ClusterEnrichment(tokens[0], Integer.valueOf(tokens[1]), Integer.valueOf(tokens[2]), Double.valueOf(tokens[3]), Integer.valueOf(tokens[4]), Integer.valueOf(tokens[5]), Double.valueOf(tokens[6]), Double.valueOf(tokens[7]), tokens[8]));
                }
                } finally {
                reader.close();
                }
            }
        }
        return ret;
    }
    public void print(PrintStream stream) {
        // Ten columns in readFiles' field order plus logP; %e keeps very small p-values from
        // printing as zero.
        stream.printf("%s,%d,%d,%f,%d,%d,%f,%e,%s,%f\n", tf, occupiedClusters, totalClusters, ratio, tfClusters, N, genomeRatio, pVal, sign, logP);
    }
    @Override
    public int compareTo(Object o) {
        ClusterEnrichment other = (ClusterEnrichment)o;
        // Sorts by logP descending, so strongest enrichment comes first and strongest depletion
        // last; the name tiebreak keeps factors with equal scores as distinct TreeSet entries.
        int ret = Double.compare(other.logP, logP);
        if (ret == 0) ret = tf.compareTo(other.tf);
        return ret;
    }
    
    public static void main(String[] args) throws Exception {
        int maxClusterTFs = 50;
        File dir = new File("/net/labstore/vol2/home/analyst/FACS/enrichment");

        ClusterReportFile file = new ClusterReportFile(new File("/net/labstore/vol2/home/analyst/Embryonic_LarvalPeakClusters.tab"));
        file.getChipedTFs();
        DEGenes de = new DEGenes(new File("/net/labstore/vol2/home/analyst/Downloads/gene_diffexpress.yes_exclude.180130.txt"));
        String[] times  = {"T0","T1","T2", "T3", "T4"};
        String[] tissues = {"ceh32","cnd1","end1","hlh1","nhr25","pha4","tbx37"};
        TreeMap<String,List<PeakCluster>> allClusterMap = file.allIndexedClusters(maxClusterTFs);
        TreeMap<String,Integer> allTargetEnrich = new TreeMap();
        // geneN counts every cluster target gene, and allTargetEnrich counts for each factor how
        // many of those genes have at least one cluster listing it.
        int geneN = file.geneEnrichment(allClusterMap.keySet(), allClusterMap, allTargetEnrich, maxClusterTFs);
        TreeMap<String,Double> binP = new TreeMap();
        for (String tf : allTargetEnrich.keySet()) {
             // e.g. 400 of 2000 target genes bound gives a background rate of 0.2.
             double p = (double)allTargetEnrich.get(tf)/geneN;
             binP.put(tf, p);
        }
        
        for (String tissue : tissues) {
            for (String time : times) {
                System.out.printf("%s    %s\n", tissue, time);
                File outFile = new File(dir, String.format("%s_%s_geneEnrich_%d.csv", tissue, time, maxClusterTFs));
                PrintStream stream = new PrintStream(outFile);
                TreeMap<String,Integer> geneEnrich = new TreeMap();
                Set<String> genes = de.getGenes(tissue, time, 0.05);
                // n counts the differential genes that are cluster targets; geneEnrich counts how
                // many of them each factor binds.
                int n = file.geneEnrichment(genes, allClusterMap, geneEnrich, maxClusterTFs);
                TreeSet<ClusterEnrichment> sort = new TreeSet();
                double pVal;
                for (String tf : allTargetEnrich.keySet()) {
                    BinomialDist dist = new BinomialDist(n, binP.get(tf));
                    Integer enrich = geneEnrich.get(tf);
                    // Factors that bind none of the differential genes still get a row, with 0
                    // bound genes.
                    if (enrich == null) enrich = 0;
                    double ratio = (double)enrich/(double)n;
                    // Observed above background uses the upper tail, otherwise the cdf; e.g. n 50,
                    // binP 0.2: 15 bound gives ratio 0.3, upper tail, sign "+", while 5 bound
                    // gives ratio 0.1, cdf, sign "-". A ratio equal to binP uses the cdf and keeps
                    // "+".
                    if (binP.get(tf)<ratio) {
                        pVal = dist.barF(enrich);
                    }
                    else {
                        pVal = dist.cdf(enrich);
                    }
                    String sign = "+";
                    if (binP.get(tf) > ratio) sign = "-";
                    sort.add(new ClusterEnrichment(tf, enrich, n, ratio, allTargetEnrich.get(tf), geneN, binP.get(tf), pVal, sign));
                }
                for (ClusterEnrichment en : sort) {
                    en.print(stream);
                }
                stream.close();
            }
        }
    }
}
