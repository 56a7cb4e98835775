/*
 * Groups ChIP-seq peaks from many peak files into per-chromosome clusters. Two peaks that are
 * neighbours in the merged order, and whose distance is no more than delta, join the same cluster.
 * Peak files come from released experiment files downloaded for an assembly and stage set, from
 * .gz files in a directory, or from a given list. Each constructor records TF names in tfs and
 * then calls clusterThePeaks, which fills clusterMap by merging each chromosome's per-file peak
 * arrays and splitting the merged list into clusters. After that, locateInGenome assigns target
 * genes and transcripts, and report and toBedFormat write the results out.
 */
package org.caldanix.encode.ChipSeq.peaks;

import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.UCSC.AggregateBed;
import org.caldanix.chipseq.ChipSeqBedRecord;
import org.caldanix.chipseq.Peak;
import org.caldanix.chipseq.PeakCluster;
import org.caldanix.encode.ChipSeq.IndexedSelection;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.caldanix.encode.ChipSeq.ViewByTF;
import org.caldanix.encode.objects.EncodeObject;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.AnnotationModel;
import org.caldanix.gene.model.ModelFromGFF;
import org.caldanix.modern.DCCFile;
import org.caldanix.modern.Experiment;
import org.caldanix.modern.ExperimentalFile;
import org.caldanix.modern.ReferenceGenome;

public class PeakClusters {
    
    /**
     * Set only by the directory constructor; the other constructors leave it null.
     */
    File dir;
    /**
     * Sum of record counts over the files read by the directory constructor; it stays 0 for the
     * other constructors.
     */
    int n;
    /**
     * Maps each chromosome to its clusters in merged peak order; being a TreeMap, report and
     * toBedFormat visit chromosomes in name order.
     */
    Map<String,List<PeakCluster>> clusterMap = new TreeMap<String, List<PeakCluster>>();
    /**
     * Sorted TF names, passed to both the report header and every cluster row, so they fix the
     * columns of the report.
     */
    TreeSet<String> tfs = new TreeSet<>();
    
    public PeakClusters(String assembly, IndexedSelection expSelect,Set<String> stages, int delta) throws Exception {
                
        List<PeakFile> peakFiles = new ArrayList<>();
        
        // get all the released files with the desired assembly and peak extensions
        for (String tf : expSelect.getAllTFs()) {
            // Maps each stage to the experiment accessions recorded for this TF under that stage.
            TreeMap<String,String[]> accMap = expSelect.getAccessionsForTF(tf);
            for (String stage : accMap.keySet()) {
                // A null stage set turns off stage filtering, so every stage is kept.
                if (stages == null || stages.contains(stage)) {
                    String[] accs = accMap.get(stage);
                    for (String acc : accs) {
                        EncodeObject obj = expSelect.getEncodeObject(acc);
                        Experiment modExp = new Experiment(obj.getJsonObject());
                        for (DCCFile dccFile : modExp.getFiles()) {
                            // The assembly null check comes first so that files without an
                            // assembly are skipped instead of failing in equals.
                            if ( dccFile.getStatus().equals("released") && 
                                 dccFile.getAssembly() != null &&
                                 dccFile.getAssembly().equals(assembly)) {
                                
                                // A fresh list for each file, so each PeakFile holds only the
                                // records of its own file.
                                ArrayList<ChipSeqBedRecord> bedRecords = new ArrayList<>();
                                String fname = dccFile.getSubmittedFileName();
                                // Only submitted files whose names start with spp.optimal and end
                                // with .gz are fetched; every other released file of the
                                // experiment is ignored.
                                if (fname.startsWith("spp.optimal") && fname.endsWith(".gz")) {
                                    
                                    ExperimentalFile expFile = new ExperimentalFile(dccFile,null);
                                    URL url = new URL(expFile.getDownloadLink());
                                    // Reads the records straight from the download URL, so each
                                    // matching file costs a network fetch during construction.
                                    AggregateBed.readBedRecords(tf, stage, url, bedRecords);
                                    PeakFile peakFile = new PeakFile(bedRecords, tf, stage);
                                    peakFiles.add(peakFile);
                                    tfs.add(peakFile.getTF());
                                                                        
                                }
                            }
                        }
                    }
                }
            }
        }
        
        clusterThePeaks(peakFiles, delta);
    }
    
    /**
     * Builds peak files from every .gz file directly inside dir; other files are skipped.
     */
    public PeakClusters(File dir, int delta) throws Exception {
        List<PeakFile> peakFiles = new ArrayList<>();
        this.dir = dir;
        int nFiles = 0;
        for (File file : dir.listFiles()) {
            if (file.getName().endsWith(".gz")) {
                nFiles++;
                // The TF is the second underscore-separated field without its spp.optimal. prefix,
                // e.g. x_spp.optimal.FOO_y.gz gives FOO; a .gz name with no underscore throws
                // ArrayIndexOutOfBoundsException.
                String s = file.getName().split("_")[1];
                String tf = s.replace("spp.optimal.","");
                PeakFile peakFile = new PeakFile(file,tf);
                peakFiles.add(peakFile);
                n += peakFile.getRecordCount();
                tfs.add(tf);
            }
        }
        System.out.printf("Total peaks: %s,  total files: %d\n",n,nFiles);
        clusterThePeaks(peakFiles, delta);
    }
    
    
    /**
     * Takes already-built peak files; dir and n are left unset.
     */
    public PeakClusters(List<PeakFile> peakFiles, int delta) {
        for (PeakFile peakFile : peakFiles) {
            tfs.add(peakFile.getTF());
        }
        clusterThePeaks(peakFiles, delta);
    }
    
    
    public final void clusterThePeaks(List<PeakFile> peakFiles,int delta) {
        // Union of the chromosomes over all files, so a chromosome found in only one file still
        // gets clustered.
        Set<String> chromoSet = new TreeSet<>();
        for (PeakFile peakFile : peakFiles) {
            chromoSet.addAll(peakFile.getChromosomes());
        }
        for (String chromo : chromoSet) {
            // put replaces an earlier cluster list for the same chromosome, but chromosomes from a
            // previous call that are absent now remain.
            clusterMap.put(chromo,clusterChromo(chromo, peakFiles, delta));
        }
    }
    
    /**
     * Chains peaks by single linkage: each peak is compared only with the peak just before it.
     * With delta 60 and distances of 50 from A to B and from B to C, all three land in one cluster
     * even if A and C are further apart.
     */
    private List<PeakCluster> clusterChromo(String chromo,List<PeakFile> peakFiles,int delta) {
        // The first merged peak seeds the first cluster, so this needs at least one peak for the
        // chromosome.
        List<Peak> chromPeaks = aggregatePeaks(chromo,peakFiles);
        System.out.printf("%s peaks: %s\n",chromo,chromPeaks.size());
        ArrayList<PeakCluster> ret = new ArrayList<PeakCluster>();
        
        PeakCluster cluster = new PeakCluster(chromo);
        Peak currentPeak = chromPeaks.get(0);
        cluster.addPeak(currentPeak);
        for (int i=1; i<chromPeaks.size(); i++) {
            Peak next = chromPeaks.get(i);
            // The test is strictly greater, so a distance exactly equal to delta keeps the peak in
            // the current cluster.
            if (currentPeak.distanceTo(next) > delta) {
                ret.add(cluster);
                cluster = new PeakCluster(chromo);
            }
            cluster.addPeak(next);
            currentPeak = next;
        }
        // The last open cluster is only added here, after the loop.
        ret.add(cluster);
        return ret;
        
    }
    /**
     * Merge the peaks of all peak files for this chromosome into one sorted peak list
     * 
     * @param chromo
     * @param peakFiles
     * @return 
     */
    private List<Peak> aggregatePeaks(String chromo,List<PeakFile> peakFiles) {
        // The merge yields a fully ordered list only if each file's chromosome array is already in
        // compareTo order.
        List<Peak> ret = new ArrayList<Peak>();
        // get the peaks for this chromosome into a series of arrays
        List<Peak[]> peakArraysList = new ArrayList<Peak[]>();
        for (PeakFile peakFile : peakFiles) {
            Peak[] peaks = peakFile.getChromosomePeaks(chromo);
            if (peaks != null) {
                peakArraysList.add(peaks);
            }
        }
        // aggregate the peaks
        Peak currentPeak[] = new Peak[peakArraysList.size()];
        // pos[i] is the index of the current head of array i, and becomes -1 once that array is
        // used up.
        int[] pos = new int[peakArraysList.size()];
        for (int i=0; i<pos.length; i++) {
            pos[i]= 0;
            // Each non-null array must hold at least one peak, because element 0 becomes its first
            // head.
            currentPeak[i] = peakArraysList.get(i)[0];
        }
        
        // K-way merge: take the smallest head, emit it and advance that array. Example: arrays
        // [10,30] and [20] emit 10, then 20, then 30. Each step rescans every head, so cost grows
        // with total peaks times file count.
        int m = minPeak(currentPeak);
        while (m != -1) {
            ret.add(currentPeak[m]);
            int next = pos[m] +1;
            Peak[] peaks = peakArraysList.get(m);
            if (next < peaks.length) {
                currentPeak[m] = peaks[next];
                pos[m] = next;
            }
            else {
                pos[m] = -1;
                // A null head marks the array as finished, so minPeak skips it; the loop ends when
                // every head is null.
                currentPeak[m] = null;
            }
            m = minPeak(currentPeak);
        }
        
        return ret;
    }
    
    /**
     * Writes a tab-separated header built from tfs, then one row per cluster in chromosome and
     * cluster order.
     */
    public void report(File file) throws Exception {
        PrintStream stream = new PrintStream(file);
        PeakCluster.reportHeader(stream,tfs,"\t");
        for (String chromo : clusterMap.keySet()) {
            for (PeakCluster cluster : clusterMap.get(chromo)) {
                cluster.report(stream,tfs,"\t");
            }
        }
        stream.close();
    }
    
    // index of the smallest non-null peak, or -1 if all are null
    private int minPeak(Peak[] peaks) {
        int ret = -1;
        for (int i=0; i<peaks.length; i++) {
            if (peaks[i] != null) {
                ret = i;
                break;
            }
        }
        if (ret != -1) {
            for (int i=ret+1; i<peaks.length; i++) {
                // An index is replaced only when its peak is strictly smaller, so on ties the
                // array earlier in the list is emitted first.
                if (peaks[i] != null && !(peaks[ret].compareTo(peaks[i]) <= 0)) {
                    ret =i;
                }
            }
        }
        return ret;
    }
    
    /**
     * For each chromosome, gathers protein-coding gene intervals and lets each cluster find its
     * target. With a GFF model it also picks one transcript of that target.
     */
    public void locateInGenome(AnnotationModel annotModel) {
        for (String chromo : clusterMap.keySet()) {
            List<PeakCluster> peakClusterList = clusterMap.get(chromo);
            IntervalTreeMap geneIntervalMap = annotModel.asTree("gene", chromo, "biotype=protein_coding");
            // Gene intervals and their annotations are copied into an IntervalTree keyed by start
            // and end; both the map and the tree are passed to each cluster.
            IntervalTree geneIntervalTree = new IntervalTree();
            for (Object obj : geneIntervalMap.keySet()) {
                Interval geneInterval = (Interval)obj;
                Object geneAnnot = geneIntervalMap.get(geneInterval);
                geneIntervalTree.put(geneInterval.getStart(), geneInterval.getEnd(), geneAnnot);
            }
            for (PeakCluster cluster : peakClusterList) {
                cluster.locateInGenome(geneIntervalMap,geneIntervalTree);
                String targetGene = cluster.getTarget();
                if (annotModel instanceof ModelFromGFF) {
                    ModelFromGFF gff = (ModelFromGFF)annotModel;
                    // The third name of the triplet is the one used to look up the gene's
                    // transcripts.
                    String[] names = gff.geneNameTriplet(targetGene);
                    List<Annotation> annots = gff.getTranscriptsForGene(names[2]);
                    if (!annots.isEmpty()) {
                        Annotation annot = annots.get(0);
                        // The first transcript's strand decides the scan direction for all
                        // transcripts of the gene.
                        String targetStrand = annot.getStrand();
                        int i;
                        // On plus strand, the first transcript in list order whose start lies
                        // beyond the cluster's mean position is picked. Example: starts 1000 and
                        // 1500 with mean 1200 pick the second; if none qualifies, no transcript is
                        // set.
                        if (targetStrand.equals("+")) {
                            for (i=0; i<annots.size(); i++) {
                                annot = annots.get(i);
                                if (cluster.getMeanPosition() < annot.getStart()) {
                                    cluster.setTranscript(annot.getTranscript());
                                    break;
                                }
                            }
                            
                        }
                        else {
                            // On minus strand, the scan runs from the end of the list and picks
                            // the first transcript whose end lies below the mean position.
                            for (i=annots.size()-1; i>=0; i--) {
                                annot = annots.get(i);
                                if (cluster.getMeanPosition() > annot.getEnd()) {
                                    cluster.setTranscript(annot.getTranscript());
                                    break;
                                }
                            }  
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Writes one BED line per cluster, in the same chromosome and cluster order as report.
     */
    public void toBedFormat(String bedFile) throws Exception {
        PrintStream stream = new PrintStream(bedFile);
        for (String chromo : clusterMap.keySet()) {
            for (PeakCluster cluster : clusterMap.get(chromo)) {
                cluster.reportAsBedFormat(stream);
            }
        }
        stream.close();
    }
    
    /**
     * args[0] names the file read by ReleasedWormSelection. The same pipeline runs four times,
     * with delta 60 and one annotation model: embryonic stages, embryonic plus early larval, early
     * larval, then every stage. Each run writes a cluster report, a cluster BED and an aggregate
     * peak BED.
     */
    public static void main(String[] args) throws Exception
    {
        
        ModelFromGFF gff3 = new ModelFromGFF(new File("/net/labserver/vol9/References/WS245/AllWormBase.withTransposon.gff3"));
        Set<String> embryonicStages = new TreeSet<>(Arrays.asList("earlyembryonic","lateembryonic",
                                                                  "midembryonic","mixedstage(embryonic)"));
        Set<String> earlyLarvalStages = new TreeSet<>(Arrays.asList("L1larva","L2larva","L3larva"));
        Set<String> embryonicLarvalStages = new TreeSet<>();
        embryonicLarvalStages.addAll(embryonicStages);
        embryonicLarvalStages.addAll(earlyLarvalStages);
        ReleasedWormSelection selection = new ReleasedWormSelection(new File(args[0]));
        ReferenceGenome genome = new ReferenceGenome();
        ViewByTF view = new ViewByTF();
        view.setGenomes(genome);
        view.setSpecies("worm");
        view.setSelection(selection);
        // ce11 here matches the assembly string passed to each PeakClusters constructor below.
        genome.setAssembly("worm", "ce11");
       
        AggregateBed aggBed = new AggregateBed(view.getRoot(),"spp.optimal","gz",embryonicStages);
        PeakClusters clusters = new PeakClusters("ce11",selection,embryonicStages,60);
        String bedFile = "/net/labserver/vol2/home/analyst/EmbryonicPeakClusters.bed";
        String aggBedFile = "/net/labserver/vol2/home/analyst/EmbryonicPeak.bed";
        String reportFile = "/net/labserver/vol2/home/analyst/EmbryonicPeakClusters.tab";
        clusters.locateInGenome(gff3);
        clusters.report(new File(reportFile));
        clusters.toBedFormat(bedFile);
        aggBed.writeTo(new File(aggBedFile));
        
        aggBed = new AggregateBed(view.getRoot(),"spp.optimal","gz",embryonicLarvalStages);
        clusters = new PeakClusters("ce11",selection,embryonicLarvalStages,60);
        bedFile = "/net/labserver/vol2/home/analyst/Embryonic_LarvalPeakClusters.bed";
        aggBedFile = "/net/labserver/vol2/home/analyst/Embryonic_LarvalPeak.bed";
        reportFile = "/net/labserver/vol2/home/analyst/Embryonic_LarvalPeakClusters.tab";
        clusters.locateInGenome(gff3);
        clusters.report(new File(reportFile));
        clusters.toBedFormat(bedFile);
        aggBed.writeTo(new File(aggBedFile));
        
        aggBed = new AggregateBed(view.getRoot(),"spp.optimal","gz",earlyLarvalStages);
        clusters = new PeakClusters("ce11",selection,earlyLarvalStages,60);
        bedFile = "/net/labserver/vol2/home/analyst/EarlyLarvalPeakClusters.bed";
        aggBedFile = "/net/labserver/vol2/home/analyst/EarlyLarvalPeak.bed";
        reportFile = "/net/labserver/vol2/home/analyst/EarlyLarvalPeakClusters.tab";
        clusters.locateInGenome(gff3);
        clusters.report(new File(reportFile));
        clusters.toBedFormat(bedFile);
        aggBed.writeTo(new File(aggBedFile));
        
        // Null stage sets in both calls mean that peaks from every stage are included.
        aggBed = new AggregateBed(view.getRoot(),"spp.optimal","gz",null);
        clusters = new PeakClusters("ce11",selection,null,60);
        bedFile = "/net/labserver/vol2/home/analyst/PeakClusters.bed";
        aggBedFile = "/net/labserver/vol2/home/analyst/Peak.bed";
        reportFile = "/net/labserver/vol2/home/analyst/PeakClusters.tab";
        clusters.locateInGenome(gff3);
        clusters.report(new File(reportFile));
        clusters.toBedFormat(bedFile);
        aggBed.writeTo(new File(aggBedFile));
        
    }
}
