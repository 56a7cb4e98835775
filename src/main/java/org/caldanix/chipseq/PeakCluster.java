/*
 * Groups peaks into a cluster and places it relative to annotated genes. After peaks are added,
 * locateInGenome derives the span, the mean apex and the per-TF peak counts. It tags each peak's
 * BED record with the cluster ID and TF count, finds the overlapping, upstream and downstream
 * genes, and picks a target that is also pushed to every peak's record. report and reportHeader
 * write one delimited row per cluster with per-TF count columns. The header/row constructors
 * rebuild a cluster from such a row, without any peaks.
 */
package org.caldanix.chipseq;

import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.caldanix.gene.model.Annotation;
import org.caldanix.tfs.AllTFs;

/**
 * Represent a cluster of peaks
 */
public class PeakCluster {
    ArrayList<Peak> peaks = new ArrayList<>();
    String chromo;
    int minPos;
    int maxPos;
    int meanPos;
    /**
     * TF name mapped to the number of that TF's peaks in the cluster.
     */
    Map<String,Short> tfs = new TreeMap<>();
    // location relative to genome annotation
    String intraGene;
    String upGene;
    String upStrand;
    int upDist;
    String downGene;
    String downStrand;
    int downDist;
    String targetGene;
    String targetTranscript;

    public PeakCluster(String chromo) {
        this.chromo = chromo;
    }

    public PeakCluster(String[] heads, String[] tokens) {
        this(heads,tokens,null);
    }

    // build the cluster from a header row and a matching data row
    public PeakCluster(String[] heads, String[] tokens, AllTFs all) {
        TreeMap<String,Integer> map = new TreeMap<>();
        for ( int t=0; t<heads.length; t++ ) {
            // Header names are keyed by the text before the first underscore, so per-TF columns
            // written as name_index by reportHeader map back to the TF name, and TF_Names maps to
            // TF.
            if ( heads[t].contains("_")) {
                map.put(heads[t].split("_")[0],t);
            } else {
                map.put(heads[t],t);
            }
        }
        chromo = tokens[map.get("Chromo")];
        minPos = Integer.valueOf(tokens[map.get("MinPos")]);
        maxPos = Integer.valueOf(tokens[map.get("MaxPos")]);
        meanPos = Integer.valueOf(tokens[map.get("MeanPos")]);
        intraGene = tokens[map.get("IntraGene")];
        upGene = tokens[map.get("UpGene")];
        upStrand = tokens[map.get("UpStrand")];
        upDist = Integer.valueOf(tokens[map.get("UpDist")]);
        downGene = tokens[map.get("DownGene")];
        downStrand = tokens[map.get("DownStrand")];
        downDist = Integer.valueOf(tokens[map.get("DownDist")]);
        targetGene = tokens[map.get("Target")];
        // The TF key resolves to the TF_Names column; each listed TF's count is read from its own
        // column, and when an AllTFs is given only TFs it contains are kept.
        String[] tfNames = tokens[map.get("TF")].split(",");
        for ( String s : tfNames ) {
            if ( all == null || all.containsGeneName(s)) {
                tfs.put(s, Short.valueOf(tokens[map.get(s)]));
            }
        }
    }

    public String getChromosome() {
        return chromo;
    }

    public String getID() {
        return String.format("%s_%d",chromo,meanPos);
    }

    public String getTarget() {
        return targetGene;
    }

    /**
     * return the position in the genome about which the cluster is centered
     */
    public int getMeanPosition() {
        return meanPos;
    }

    public String getUpGene() {
        return upGene;
    }

    public String getDownGene() {
        return downGene;
    }

    public String getIntraGene() {
        return intraGene;
    }

    public String upOrientation() {
        if ( upIs5_Prime()) {
            return "5P";
        } else {
            return "3P";
        }
    }

    public String downOrientation() {
        if ( downIs5_Prime() ) {
            return "5P";
        } else {
            return "3P";
        }
    }

    /**
     * The upstream gene starts after the cluster, so on the + strand its 5' end faces the cluster.
     */
    public boolean upIs5_Prime() {
        return upStrand.equals("+");
    }

    /**
     * The downstream gene ends before the cluster, and on the - strand that end is its 5' end.
     */
    public boolean downIs5_Prime() {
        return downStrand.equals("-");
    }

    /**
     * @return the set of TFs represented by the PeakCluster
     */
    public Set<String> getTFs() {
        return tfs.keySet();
    }

    /**
     * @return true if the cluster contains the given TF
     */
    public boolean containsTF(String tf) {
        return tfs.keySet().contains(tf);
    }

    /**
     * Report the PeakCluster in bed file format
     */
    public void reportAsBedFormat(PrintStream stream) {
        // Name column holds the target and the thick coordinates repeat the span; possibleTarget
        // recomputes the target and rewrites it into every peak's record.
        stream.printf("%s\t%d\t%d\t%s\t0\t.\t%d\t%d\t%s\n",chromo,minPos,maxPos,possibleTarget(),minPos,maxPos,rgb());
    }

    public String rgb() {
        // Colour by peak count: one peak red, up to 50 green, more blue; a cluster rebuilt from a
        // row has no peaks and so gets green.
        if ( peaks.size() == 1 ) {
            return "255,0,0";
        } else if ( peaks.size() <= 50 ) {
            return "0,255,0";
        } else {
            return "0,0,255";
        }
    }

    /**
     * report the cluster as a line delimited by sep to the given stream
     */
    public void report(PrintStream stream, Set<String> allTFs, String sep) {
        // Writes the fixed columns in the order reportHeader names them, then one count per TF in
        // allTFs (0 if absent), then a comma list of the TFs present.
        stream.printf("%s%s%d%s%d%s%d%s%d%s%d%s%s%s%s%s%s%s%s%s%s%s%d%s%s%s%s%s%d",chromo,sep,minPos, sep, meanPos, sep, maxPos, sep, peaks.size(),
                sep, tfs.size(), sep, possibleTarget(), sep, targetTranscript,sep,intraGene,sep,downGene,sep,downStrand,sep,downDist,sep,upGene,sep,upStrand,sep,upDist);
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for ( String tf : allTFs ) {
            Short s = tfs.get(tf);
            if ( s == null ) {
                s = 0;
            } else {
                if ( !first ) builder.append(",");
                builder.append(tf);
                first = false;
            }
            stream.printf("%s%d", sep, s);
         }
        stream.printf("%s%s\n",sep,builder.toString());
    }

    public static void reportHeader(PrintStream stream, Set<String> allTFs, String sep) {
        stream.printf("Chromo%sMinPos%sMeanPos%sMaxPos%sPeaks%sTFs%sTarget%sTranscript%sIntraGene%sDownGene%sDownStrand%sDownDist%sUpGene%sUpStrand%sUpDist",sep,sep,sep,sep,sep,sep,sep,sep,sep,sep,sep,sep,sep,sep);
        // Fifteen fixed columns precede the TF columns, so each suffix is the TF column's 1-based
        // position, starting at 16.
        int i=16;
        for ( String tf : allTFs ) {
            stream.printf("%s%s_%d",sep,tf,i);
            i++;
        }
        stream.printf("%sTF_Names\n",sep);
    }

    public void addPeak(Peak peak) {
        peaks.add(peak);
    }

    // save the target transcript ID
    public void setTranscript(String t) {
        targetTranscript = t;
    }

    /**
     * Locate the PeakCluster relative to the positions of the genes
     *
     * @param geneTreeMap
     * @param geneTree
     */

    public void locateInGenome(IntervalTreeMap geneTreeMap, IntervalTree geneTree) {
        // Sentinels so the first apex sets both bounds.
        minPos = Integer.MAX_VALUE;
        maxPos = Integer.MIN_VALUE;
        long s = 0;
        for ( Peak peak : peaks ) {
            // Counts add to whatever tfs already holds, including counts read from a row.
            Short count = tfs.get(peak.tf);
            if ( count == null ) {
                count = 1;
                tfs.put(peak.tf,count);
            } else {
                count = (short)(count + 1);
                tfs.put(peak.tf,count);
            }
            s += peak.apex;
            if ( peak.apex > maxPos ) {
                maxPos = peak.apex;
            }
            if ( peak.apex < minPos ) {
                minPos = peak.apex;
            }
        }
        // Mean apex truncated toward zero, e.g. apexes 100 and 101 give 100.
        meanPos = (int)((double)s/peaks.size());

        String clusterID = String.format("%s_%d",chromo,meanPos) ;
        for ( Peak peak : peaks ) {
            peak.getBedRecord().setCluster(clusterID);
            // Cluster size given to each record is the number of distinct TFs, not peaks.
            peak.getBedRecord().setClusterSize(tfs.size());
        }

        Interval peakInterval = new Interval(chromo,meanPos,meanPos);
        Collection overlappingGene = geneTreeMap.getOverlapping(peakInterval);
        if ( !overlappingGene.isEmpty() ) {
            // Only the first overlapping gene is kept as intraGene.
            Annotation geneAnnot = (Annotation)overlappingGene.iterator().next();
            intraGene = geneAnnot.getGeneName();
        }

        IntervalTree.Node upnode = geneTree.min(meanPos+1,meanPos+1);
        if ( upnode != null ) {
            Annotation upAnnot = (Annotation)(upnode.getValue());
            upGene = upAnnot.getGeneName();
            upStrand = upAnnot.getStrand();
            // Both distances are positive gaps: upstream gene start minus mean here, mean minus
            // downstream gene end below.
            upDist = upAnnot.getStart() - meanPos;
        }
        Iterator iter = geneTree.reverseIterator(meanPos,meanPos);
        // Reverse walk skips genes still reaching the mean and keeps the first ending before it.
        while ( iter.hasNext() ) {
            IntervalTree.Node downnode = (IntervalTree.Node)iter.next();
            Annotation downAnnot = (Annotation)(downnode.getValue());
            if ( downAnnot.getEnd() < meanPos ) {
                downGene = downAnnot.getGeneName();
                downStrand = downAnnot.getStrand();
                downDist = meanPos - downAnnot.getEnd();
                break;
            }
        }
        possibleTarget();
    }

    public String possibleTarget() {
        targetGene = pickPossibleTarget();
        for ( Peak peak : peaks ) {
            peak.getBedRecord().setTarget(targetGene);
        }
        return targetGene;
    }

    /**
     * Prefers a gene containing the cluster, otherwise whichever side exists. With both sides and
     * agreeing strands it takes the gene whose 5' end faces the cluster: both + gives upGene, both
     * - gives downGene. When both or neither 5' end faces it, the nearer gene wins, with ties
     * going to upGene; e.g. down on - at 300 and up on + at 500 give downGene. Any other strand
     * pair yields null.
     */
    private String pickPossibleTarget() {
        if ( intraGene != null ) {
            return intraGene;
        }
        if ( downGene == null ) {
            return upGene;
        }
        if ( upGene == null ) {
            return downGene;
        }
        if ( downStrand.equals("+") && upStrand.equals("+")) {
            return upGene;
        }
        if ( downStrand.equals("-") && upStrand.equals("-")) {
            return downGene;
        }
        if ( downStrand.equals("-") && upStrand.equals("+")) {
            if ( downDist < upDist ) {
                return downGene;
            } else {
                return upGene;
            }
        }
        if ( downStrand.equals("+") && upStrand.equals("-")) {
            if ( downDist < upDist ) {
                return downGene;
            } else {
                return upGene;
            }
        }
        return null;
    }
}
