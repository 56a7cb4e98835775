/*
 * Holds comma-separated tables as named columns of strings. Tables can be loaded from a file,
 * combined across sample files, averaged across replicate columns and written back out. A separate
 * main method writes a per-exon table of read counts from a BAM file, with values normalised by
 * length and scaled to one million. Columns live in a sorted map, so saved columns follow the
 * alphabetical order of their headings rather than file order. Every column must hold at least as
 * many entries as the first one for saving and averaging to work.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.caldanix.LMS.dataframe.FACSSamples;
import org.caldanix.alignment.PairedEndBAM;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.Exon;
import org.caldanix.gene.model.exons.NonOverlapping;

public class ExonSummary {
    /**
     * Maps each heading to its column values; the TreeMap's key order sets the column order in
     * saveTo.
     */
    TreeMap<String, List<String>> dataMap = new TreeMap<String, List<String>>();
    
    public ExonSummary() {
        
    }
    
    /**
     * Copies the common columns from the first file only, then adds one column per sample, named
     * by its ID and holding that file's dataColumn. IDs are matched to files by index, so there
     * must be at least as many files as IDs; a heading missing from a file adds a null column.
     */
    public ExonSummary(File[] files, String[] sampleIDs, String[] commonColumns, String dataColumn) throws Exception {
        this();
        ExonSummary[] summaries = new ExonSummary[files.length];
        for ( int i=0; i<files.length; i++) {
            summaries[i] = new ExonSummary(files[i]);
        }
        
        for ( String head : commonColumns) {
            this.addColumn(head, summaries[0].getColumn(head));
        }
        
        for ( int i=0; i<sampleIDs.length; i++) {
            this.addColumn(sampleIDs[i], summaries[i].getColumn(dataColumn));
        }
    }
    
    public ExonSummary(File file) throws Exception {
        this();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        // Fields are split on every comma with no quote handling; a file with no lines makes
        // readLine return null, so this line throws.
        String[] heads = reader.readLine().split(",");
        for ( String head : heads) {
            this.dataMap.put(head, new ArrayList<String>());
        }
        String line = reader.readLine();
        while ( line != null) {
            String[] tokens = line.split(",");
            // A row with fewer fields than headings throws, and extra fields are dropped; split
            // also drops trailing empty fields. Duplicate headings share the later list, which
            // then gets two entries per row.
            for ( int i=0; i<heads.length; i++) {
                List<String> list = this.dataMap.get(heads[i]);
                list.add(tokens[i]);
            }
            line = reader.readLine();
        }
        }
    }
    
    /**
     * Replaces any column that already has this heading; the map stores the given list itself, not
     * a copy.
     */
    public void addColumn(String head, List<String> list) {
        this.dataMap.put(head, list);
    }
    
    public List<String> getColumn(String head) {
        return this.dataMap.get(head);
    }
    
    public void saveTo(File file) throws Exception {
        PrintStream stream = new PrintStream(file);
        boolean first = true;
        for ( String head : this.dataMap.keySet()) {
            if ( first) {
                stream.print(head);
                first = false;
            } else {
                stream.printf(",%s",head);
            }
        }    
        stream.println();
        
        // The row count comes from the first column in heading order; an empty map makes
        // firstEntry null and throws, and a shorter column throws on get.
        int n = this.dataMap.firstEntry().getValue().size();
        for ( int i=0; i<n; i++) {
            first = true;
            for ( String head : this.dataMap.keySet()) {
                if ( first) {
                    stream.print(this.dataMap.get(head).get(i));
                    first = false;
                } else {
                    stream.printf(",%s",this.dataMap.get(head).get(i));
                }
            }
            stream.println();
        }        
        stream.close();
    }
    
    /**
     * Replaces each group of columns whose heading contains Merged with one column holding their
     * per-row mean. Columns without Merged in the heading are left as they are.
     */
    public void averageFACSReps( int dataStart) {
        int n = this.dataMap.firstEntry().getValue().size();
        TreeMap<String, List<String>> toAvg = new TreeMap<>();
        for (String head : this.dataMap.keySet()) {
            if ( head.contains("Merged")) {
                // Headings with the same tissue name and time string from FACSSamples fall into
                // one group, whatever else in them differs.
                String key = FACSSamples.tissueName(head) + FACSSamples.timeString(head);
                List<String> list = toAvg.get(key);
                if ( list == null) {
                    list = new ArrayList<>();
                    toAvg.put(key,list);
                }
                list.add(head);
            }
        }
        
        for ( String head : toAvg.keySet()) {
            List<String> avg = new ArrayList<String>();
            double sum[] = new double[n];
            for (String sample : toAvg.get(head)) {
                for ( int i=0; i<n; i++) {
                    // Every value in a grouped column must parse as a double, or valueOf throws.
                    double v =  Double.valueOf(this.dataMap.get(sample).get(i));
                    sum[i] += v;
                }
            }
            int d = toAvg.get(head).size();
            for ( int i=0; i<n; i++) {
                // For example, replicate values 1.0 and 2.5 in a row give 1.750.
                avg.add(String.format("%.3f",sum[i]/d));
            }
            this.addColumn(head, avg);
            for (String sample : toAvg.get(head)) {
                this.dataMap.remove(sample);
            }
        }
    }
        
    /**
     * Takes a BAM path and a non-overlapping exon annotation file, writes the exon CSV beside the
     * BAM and prints the count returned by the read-counting call.
     */
    public static void main(String[] args) throws Exception {
        File bamFile = new File(args[0]);
        NonOverlapping non = new NonOverlapping(new File(args[1]));
       
        int n = PairedEndBAM.nonOverlappingExonReadCounts(bamFile, non);
        // sample.bam gives sample.exon.csv in the same folder; replace changes every occurrence of
        // .bam in the name.
        File csv = new File(bamFile.getParent(),bamFile.getName().replace(".bam", ".exon.csv"));
        PrintStream stream = new PrintStream(csv);
        
        // calculate sum of reads/length
        double sum = 0;
        // Sums reads per base over all exons, using the inclusive length end minus start plus one;
        // an exon spanning 100 to 199 with 50 reads adds 0.5.
        for ( Annotation annot : non.getAll()) {
            Exon exon = (Exon)annot;
            int len = exon.getEnd() - exon.getStart() + 1;
            double v = (double)exon.count / (double)len;
            sum += v;
        }
        // Scales the last column so it sums to one million over all exons; if every count is zero,
        // f is infinite and every value is NaN.
        double f = 1.0e6/sum;
        
        stream.println("ExonID,WBGene,SequenceName,GeneName,Chromosome,Start,End,Length,Readcount,TPM");
        for ( Annotation annot : non.getAll()) {
            Exon exon = (Exon)annot;
            String id = (String)exon.getAttributeValue("Name");
            String wbGene = (String)exon.getAttributeValue("Parent");
            String seqName = (String)exon.getAttributeValue("sequence_name");
            // look for gene_name attribute then "locus"attribute
            String geneName = (String)exon.getAttributeValue("gene_name");
            // When neither gene_name nor locus is present, the sequence name is used as the gene
            // name.
            if ( geneName == null) {
                Object locus = exon.getAttributeValue("locus");
                if ( locus != null) {
                    geneName = (String)locus;
                } else {
                    geneName = seqName;
                }
            }
            
            
            String chr = exon.getChromosome();
            int len = exon.getEnd() - exon.getStart() + 1;
            // Each value is f times reads per base; with f equal to 2.0, the exon above gives
            // 1.000.
            double v = f*(double)exon.count / (double)len;
            stream.printf("%s,%s,%s,%s,%s,%d,%d,%d,%d,%.3f\n",id,wbGene,seqName,geneName,chr,exon.getStart(),
                    exon.getEnd(),len,exon.count,v);
        }
        
        System.out.printf("Alignments aggregated %d\n",n);
        stream.close();
    }
}
