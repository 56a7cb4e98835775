/*
 * Loads a tab-separated peak cluster table, a header line then one cluster per line, and answers
 * queries over it. Clusters can be filtered by size, chromosome, position, target gene or bound
 * factors, grouped by target gene, or tallied by how often each factor occurs. Every query scans
 * the clusters list filled once by the constructor, so clusters dropped at load by the size cap
 * are invisible to all later calls. The two tallying methods add into a caller-supplied map and
 * return the number of items counted, which callers use as a denominator.
 */
package org.caldanix.encode.ChipSeq.peaks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.chipseq.PeakCluster;
import org.caldanix.tfs.AllTFs;

public class ClusterReportFile {

    File tsv;
    List<PeakCluster> clusters;

    public ClusterReportFile(File tsv) throws Exception {
        this(tsv, Integer.MAX_VALUE, null);
    }
    public ClusterReportFile(File tsv, AllTFs all) throws Exception {
        this(tsv, Integer.MAX_VALUE, all);
    }

    /**
     * max caps how many factors a kept cluster may list; the shorter constructors pass
     * Integer.MAX_VALUE to keep all. The first line must be the header, whose column names go to
     * every PeakCluster together with the row's fields and all, which is null when not given.
     */
    public ClusterReportFile(File tsv, int max, AllTFs all) throws Exception {
        this.tsv = tsv;
        this.clusters = new ArrayList();

        BufferedReader reader = new BufferedReader(new FileReader(tsv));
        try {
        String[] heads = reader.readLine().split("\t");
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            PeakCluster cluster = new PeakCluster(heads, line.split("\t"), all);
            if (cluster.getTFs().size()<=max) clusters.add(cluster);
        }
        } finally {
            reader.close();
        }
    }

    /**
     * Keeps clusters listing between min and max factors inclusive, indexed by chromosome and then
     * mean position; two clusters on one chromosome with the same mean position leave only the
     * later one.
     */
    public TreeMap<String,TreeMap<Integer,PeakCluster>> peaksByPosition(int min, int max) {
        TreeMap<String,TreeMap<Integer,PeakCluster>> ret = new TreeMap();
        for (PeakCluster cluster : clusters) {
            int n = cluster.getTFs().size();
            if (min<=n && n<=max) {
                TreeMap<Integer,PeakCluster> chrMap = ret.get(cluster.getChromosome());
                if (chrMap == null) {
                    chrMap = new TreeMap();
                    ret.put(cluster.getChromosome(), chrMap);
                }
                // n is reused for the position once the size test is done.
                n = cluster.getMeanPosition();
                chrMap.put(n, cluster);
            }
        }
        return ret;
    }

    /**
     * Groups clusters in the inclusive size range by target gene, each list in file order.
     */
    public TreeMap<String,List<PeakCluster>> allIndexedClusters(int min, int max) throws Exception {
        TreeMap<String,List<PeakCluster>> ret = new TreeMap();
        for (PeakCluster cluster : getAllPeakClusters(min, max)) {
            String target = cluster.getTarget();
            List<PeakCluster> list = ret.get(target);
            if (list == null) {
                list = new ArrayList();
                ret.put(target, list);
            }
            list.add(cluster);
        }
        return ret;
    }
    
    /**
     * Same grouping with only an upper size limit.
     */
    public TreeMap<String,List<PeakCluster>> allIndexedClusters(int limit) throws Exception {
        TreeMap<String,List<PeakCluster>> ret = new TreeMap();
        for (PeakCluster cluster : getAllPeakClusters(limit)) {
            String target = cluster.getTarget();
            List<PeakCluster> list = ret.get(target);
            if (list == null) {
                list = new ArrayList();
                ret.put(target, list);
            }
            list.add(cluster);
        }
        return ret;
    }
    
    public TreeSet<String> getClusterTargets() throws Exception{
        TreeSet<String> ret = new TreeSet();
        if (clusters == null) clusters=getAllPeakClusters(Integer.MAX_VALUE);
        for (PeakCluster cluster : clusters) {
            ret.add(cluster.getTarget());
        }
        return ret;
    }

    /**
     * Index is the number of factors a cluster lists, value the number of such clusters; e.g.
     * sizes 1, 1, 3 give [0, 2, 0, 1]. With no clusters the result is [0].
     */
    public int[] distributionOfClusterSizes() throws Exception {
        int[] ret;
        
        int maxN = 0;
        TreeMap<Integer,Integer> countsMap = new TreeMap();
        for (PeakCluster cluster : getAllPeakClusters(Integer.MAX_VALUE)) {
            int n = cluster.getTFs().size();
            Integer count = countsMap.get(n);
            if (count==null) {
                countsMap.put(n, 1);
            }
            else {
                countsMap.put(n, count+1);
            }
            if (n>maxN) maxN = n;
        }
        ret = new int[maxN+1];
        for (int i=0;i<=maxN;i++) {
            Integer count = countsMap.get(i);
            if (count == null) {
                ret[i] = 0;
            }
            else {
                ret[i] = count;
            }
        }
        return ret;
    }
    
    /**
     * Both bounds are inclusive.
     */
    public List<PeakCluster> getAllPeakClusters(int min, int max) {
        ArrayList<PeakCluster> ret = new ArrayList();
        for (PeakCluster cluster : clusters) {
            int n = cluster.getTFs().size();
            if (min<=n && n<=max) ret.add(cluster);
        }
        return ret;
    }
    public List<PeakCluster> getAllPeakClusters(int maxSizeCluster) throws Exception {
        ArrayList<PeakCluster> ret = new ArrayList();
        for (PeakCluster cluster : clusters) {
            if (cluster.getTFs().size() <= maxSizeCluster) ret.add(cluster);
        }
        return ret;
    }

    public List<PeakCluster> getClustersOnChromosome(String chr) throws Exception {
        // Clusters with a negative mean position fall outside this range.
        return getClustersMeanWithin(chr, 0, Integer.MAX_VALUE);
    }

    public List<PeakCluster> getClustersForTarget(String target) throws Exception {
        ArrayList<PeakCluster> ret = new ArrayList();
        for (PeakCluster cluster : clusters) {
            if (cluster.getTarget().equals(target)) ret.add(cluster);
        }
        return ret;
    }

    /**
     * A cluster must contain every listed factor; an empty array matches every cluster.
     */
    public List<PeakCluster> getClustersWithAll(String[] tfs) throws Exception {
        ArrayList<PeakCluster> ret = new ArrayList();
        for (PeakCluster cluster : clusters) {
            boolean found=true;
            for (String tf : tfs) {
                if (!cluster.containsTF(tf)) {
                    found = false;
                    break;
                }
            }
            if (found) ret.add(cluster);
        }
        return ret;
    }

    public List<PeakCluster> getClustersMeanWithin(String chr, int low, int high) throws Exception {
        ArrayList<PeakCluster> ret = new ArrayList();
        for (PeakCluster cluster : clusters) {
            if (cluster.getChromosome().equals(chr) && cluster.getMeanPosition()>=low && cluster.getMeanPosition()<=high) {
                ret.add(cluster);
            }
        }
        return ret;
    }

    /**
     * Returns the first cluster whose mean position equals pos exactly, or null when none does.
     */
    public PeakCluster getClusterAt(String chr, int pos) throws Exception {
        for (PeakCluster cluster : clusters) {
            if (cluster.getChromosome().equals(chr) && cluster.getMeanPosition()==pos) return cluster;
        }
        return null;
    }

    public Set<String> getChipedTFs() throws Exception {
        TreeSet<String> ret = new TreeSet();
        for (PeakCluster cluster : clusters) {
            ret.addAll(cluster.getTFs());
        }
        return ret;
    }
    
    /**
     * Counts clusters, not genes: an empty targetGenes set admits every cluster within the limit,
     * and each admitted cluster adds one to every factor it lists. Returns the number of clusters
     * admitted.
     */
    public int clusterEnrichment(Set<String> targetGenes, TreeMap<String,Integer> map, int limit) throws Exception {
        int N = 0;
        for (PeakCluster cluster : getAllPeakClusters(limit)) {
            String peakTarget = cluster.possibleTarget();
            if (targetGenes.isEmpty() || targetGenes.contains(peakTarget)) {
                N++;
                for (String tf : cluster.getTFs()) {
                    Integer k = map.get(tf);
                    if (k == null) {
                        k = 1;
                    }
                    else {
                        k = k + 1;
                    }
                    map.put(tf, k);
                }
            }
        }
        return N;
    }
    
    /**
     * Counts genes: each target gene in targetGenes that has clusters in clusterMap adds one to
     * the returned total. Each factor bound by any of its clusters also gains exactly one, so a
     * gene with three clusters of one factor adds 1. Genes absent from clusterMap are not counted.
     */
    public int geneEnrichment(Set<String> targetGenes, TreeMap<String,List<PeakCluster>> clusterMap, TreeMap<String,Integer> map, int limit) throws Exception {
        int N = 0;
        for (String target : clusterMap.keySet()) {
            if (targetGenes.contains(target)) {
                N++;
                // The set merges factors across all of this gene's clusters before counting.
                Set<String> tfs = new TreeSet();
                for (PeakCluster cluster : clusterMap.get(target)) {
                    for (String tf : cluster.getTFs()) {
                        tfs.add(tf);
                    }
                }
                for (String tf : tfs) {
                    Integer n = map.get(tf);
                    if (n == null) {
                        map.put(tf, 1);
                    }
                    else {
                        map.put(tf, n+1);
                    }
                }
            }
        }
        return N;
    }
    

    public static void main(String[] args) throws Exception {
        ClusterReportFile file = new ClusterReportFile(new File("/net/labstore/vol2/home/analyst/Embryonic_LarvalPeakClusters.tab"));
        TreeMap<String,Integer> map = new TreeMap();
        file.clusterEnrichment(new TreeSet(), map, 50);
        file.getChipedTFs();
  
        String[] tfs = {"egl-5","lin-39","mab-5","rnt-1"};
        List<PeakCluster> list = file.getClustersWithAll(tfs);
        TreeSet<String> targets = new TreeSet();
        for (PeakCluster cluster : list) {
            targets.add(cluster.possibleTarget());
        }
    }

}
