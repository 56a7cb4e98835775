/*
 * Collects parsed annotations and indexes them by gene ID and by transcript ID. It also keeps
 * every record in insertion order, along with the set of chromosomes seen. Records enter through
 * addAnnotation, and the lookups, exon lists, boundary lists and BED export then read those
 * indexes. asTree builds an htsjdk IntervalTreeMap of filtered records, and intervalTreesFromMap
 * splits such a map into one IntervalTree per contig. toBedFile walks gene records sorted by
 * chromosome and start, and passes each gene's records to transcriptBedRecords to produce extended
 * BED12 lines.
 */
package org.caldanix.gene.model;

import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class AnnotationModel {
    
    /**
     * Maps a gene ID to its records in insertion order; the record order matters to
     * transcriptBedRecords.
     */
    TreeMap<String,List<Annotation>> geneMap = new TreeMap<>();
    /**
     * A record listing several transcripts is filed under each of them.
     */
    TreeMap<String,List<Annotation>> transcriptMap = new TreeMap<>();
    ArrayList<Annotation> all = new ArrayList<>();
    TreeSet<String> chromosomes = new TreeSet<>();
    /**
     * Counts only records added with a non-null gene.
     */
    int count;
    
    public List<Annotation> getAll() {
        return all;
    }
    
    public IntervalTreeMap asTree(String type) {
        return asTree(type,null,null);
    }
    
    /**
     * Filters by exact type, by an optional chromosome and by an optional "name=value" attribute
     * test; null means no filter. Each stored value is either a single Annotation or, for repeated
     * identical intervals, a List of them, so callers must handle both forms.
     */
    public IntervalTreeMap asTree(String type, String chromo, String attrValue) {
        IntervalTreeMap ret = new IntervalTreeMap();
        for(Annotation annot : getAll()) {
            if(annot.getType().equals(type)) {
                if(chromo==null || annot.getChromosome().equals(chromo)) {
                    if(attrValue==null || annot.hasAttributeValue(attrValue)) {
                        // true marks the negative strand in the htsjdk Interval.
                        boolean strand = annot.getStrand().equals("-");
                        Interval interval = new Interval(annot.getChromosome(),annot.getStart(),annot.getEnd(),strand,null);
                        // For an interval key equal to one already stored, the first repeat turns
                        // the value into a two-element list and later repeats append to it. For
                        // example, three records with the same coordinates end as one list of
                        // three.
                        Object prior = ret.get(interval);
                        if(prior==null) {
                          ret.put(interval, annot);
                        }                        
                        else if(prior instanceof Annotation) {
                            ArrayList<Annotation> list = new ArrayList<>();
                            list.add((Annotation)prior);
                            list.add(annot);
                            ret.put(interval,list);
                        }   
                        else {
                            ((List<Annotation>)prior).add(annot);
                        }
                    }
                }
            }
        } 
       return ret;
    }
    
    /**
     * Groups the map's entries by contig name and builds one IntervalTree per contig. Each value
     * keeps its single-Annotation or List form.
     */
    public TreeMap<String,IntervalTree>intervalTreesFromMap(IntervalTreeMap intervalMap){
        TreeMap<String,IntervalTree> ret = new TreeMap<>();
        Iterator<Interval> iter = intervalMap.keySet().iterator();
        while(iter.hasNext()) {
            Interval geneInterval = iter.next();
            String chromo = geneInterval.getContig();
            Object annot = intervalMap.get(geneInterval);
            IntervalTree intervalTree = ret.get(chromo);
            if(intervalTree==null) {
              intervalTree = new IntervalTree();
              ret.put(chromo,intervalTree);  
            }
            intervalTree.put(geneInterval.getStart(),geneInterval.getEnd(),annot);  
        }        
        return ret;
    } 
    
    /**
     * A null gene leaves the record out of geneMap and the count. The transcript must be a String
     * or a List of Strings, otherwise the cast throws ClassCastException. Every record goes into
     * all and chromosomes.
     */
    public void addAnnotation(Annotation annot, String gene, Object transcript) {
        if(gene!=null) {
            List<Annotation> annots = geneMap.get(gene);
            if(annots==null){
                annots = new ArrayList<>();
                geneMap.put(gene, annots);
            }
            annots.add(annot);
            count++;
            annot.setGene(gene);
        }        
        if(transcript!=null) {
            if(transcript instanceof String) {
                addTranscriptAnnotation((String)transcript,annot);
            }
            else {
                for(Object obj : (List)transcript) {
                    addTranscriptAnnotation((String)obj,annot);
                }
            }
            annot.setTranscript(transcript);
        }
        all.add(annot);
        // Uses the chromosome name after any renaming done when the record was parsed.
        chromosomes.add(annot.chromo);
    }
    
    public Set<String> getChromosomes() {
        return chromosomes;
    }
    
    private void addTranscriptAnnotation(String transcript, Annotation annot) {
        List<Annotation> annots = transcriptMap.get(transcript);
        if(annots==null) {
            annots = new ArrayList<>();
            transcriptMap.put(transcript, annots);  
        }
        annots.add(annot);        
    }
    
    public List<Annotation> getGeneAnnotations(String gene) {
        return geneMap.get(gene);
    }

    /**
     * Returns the first record of type "gene" for the ID, or null when the ID is unknown or has no
     * gene record.
     */
    public Annotation getGeneAnnotation(String wbGene) {
        List<Annotation> annots = getGeneAnnotations(wbGene);
        if(annots!= null) {
            for(Annotation annot : annots) {
                if(annot.getType().equals("gene")) {
                        return annot;
                    }
            }
        }
        return null;        
    }
    public List<Annotation> getTranscriptAnnotations(String transcript) {
        return transcriptMap.get(transcript);
    }
    
    /**
     * Picks the first record whose ID attribute contains "Transcript". An unknown transcript gives
     * a null list, and the loop then throws NullPointerException.
     */
    public Annotation getTranscriptAnnotation(String transcript) {
        for(Annotation annot : getTranscriptAnnotations(transcript)) {
            Object id = annot.getAttributeValue("ID");
            if(id!=null) {
                String idStr = (String)id;
                if(idStr.contains("Transcript")) {
                    return annot;
                }
            }
        }
        return null;
       
    }
    public Set<String> getAllGenes() {
        return geneMap.keySet();
    }
    
    public Set<String> getAllTranscripts() {
        return transcriptMap.keySet();
    }
    
    public String getGeneForTranscript(String transcript) {
        List<Annotation> list = getTranscriptAnnotations(transcript);
        for(Annotation annot : list) {
            if(annot.getType().equals("gene")) {
                return "";
            }
        }
        return "";
    }
    
    /**
     * Reads "biotype" first, then falls back to "gene_biotype". Genes without a gene record are
     * skipped, and a list-valued biotype never matches.
     */
    public List<Annotation> getGenesByBiotype(String biotype) {
        ArrayList<Annotation> ret = new ArrayList<>();
        for(String wbGene : getAllGenes()) {
            Annotation geneAnnot = getGeneAnnotation(wbGene);
            if(geneAnnot!=null) {
                Object annotType = geneAnnot.getAttributeValue("biotype");
                if(annotType==null)annotType = geneAnnot.getAttributeValue("gene_biotype");
                    if(biotype.equals(annotType)){
                         ret.add(geneAnnot);
                    }
            }
        }
        return ret;
    }
    
    /**
     * Sorts the gene's exons, then removes the index returned by Exon.sameExons until it returns
     * -1. It then numbers the remaining exons 1, 2, ... in order through setID, which changes the
     * shared records. An unknown gene throws NullPointerException.
     */
    public List<Annotation> getExons(String wbGene) {
        ArrayList<Annotation> ret = new ArrayList<>();
        for(Annotation annot : getGeneAnnotations(wbGene)) {
            if(annot.getType().equals("exon")) {
                ret.add(annot);
            }
        }
        if(!ret.isEmpty()) {
           sortAnnotations(ret);
           int same = Exon.sameExons(ret);
           while(same!=-1) {
              ret.remove(same);
              same = Exon.sameExons(ret);
           }
           int i=1;
           for(Annotation exon : ret) {
               exon.setID(Integer.toString(i));
               i++;
           }
        }
        return ret;
    }
    
    /**
     * Orders by start, then by length. Two exons starting at 100 with lengths 50 and 20 sort with
     * the shorter one first.
     */
    public static void sortAnnotations(List<Annotation>exons){
        exons.sort(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Annotation a1 = (Annotation)o1;
                Annotation a2 = (Annotation)o2;
                int ret = Integer.compare(a1.getStart(), a2.getStart());
                if(ret==0) {
                    ret = Integer.compare(a1.getLength(), a2.getLength());
                }
                return ret;
            }
        });
    }
    
    /**
     * Adds one start boundary and one end boundary per deduplicated exon, then orders them with
     * the boundary class's own comparator.
     */
    public List<AnnotationBoundary> getExonBoundaries(String wbGene) {
        List<AnnotationBoundary> ret = new ArrayList<>();
        List<Annotation> exons = getExons(wbGene);
        for(Annotation exon : exons) {
            ret.add(new AnnotationStart(exon.start));    
            ret.add(new AnnotationEnd(exon.end));
        }
        ret.sort(AnnotationBoundary.getComparator());
        return ret;
    }
    
    /**
     * Prints each record in insertion order, using the subclass's print format.
     */
    public void save(PrintStream stream) {
        for(Annotation annot : all) {
            annot.print(stream);
        }
    }
    
    /**
     * Keeps genes whose gene_biotype is in the set, nested by chromosome and then start. TreeMap
     * order sorts chromosome names as text, so "chr10" comes before "chr2". A gene ID with no gene
     * record makes geneAnnot null and throws.
     */
    public void toBedFile(Set<String> bioTypes, File bedFile) throws Exception{
        PrintStream stream = new PrintStream(bedFile);
        TreeMap<String, TreeMap<Integer,List<Annotation>>> sortedGenes = new TreeMap<>();
        for(String wbGene : getAllGenes()) {
            Annotation geneAnnot = getGeneAnnotation(wbGene);
            String bioType = (String)geneAnnot.getAttributeValue("gene_biotype");
            if(bioTypes.contains(bioType)) {
                String geneName = (String)geneAnnot.getAttributeValue("gene_name");
                String chromo = geneAnnot.getChromosome();
                int start = geneAnnot.getStart();
                TreeMap<Integer,List<Annotation>> chromoAnnots = sortedGenes.get(chromo);
                if(chromoAnnots==null) {
                    chromoAnnots = new TreeMap<>();
                    sortedGenes.put(chromo, chromoAnnots);
                }
                // Genes with the same chromosome and start share a key and are all kept in order.
                List<Annotation> atStart = chromoAnnots.get(start);
                if(atStart==null) {
                    atStart = new ArrayList<>();
                    chromoAnnots.put(start, atStart);
                }
                atStart.add(geneAnnot);
            }
        }
        for(String chrom : sortedGenes.keySet()) {
            TreeMap<Integer,List<Annotation>> chromoAnnots = sortedGenes.get(chrom);
            for(Integer start : chromoAnnots.keySet()) {
                for(Annotation geneAnnot : chromoAnnots.get(start)) {

                // Passes all of the gene's records in insertion order, which is the order
                // transcriptBedRecords depends on.
                List<Annotation> list = this.getGeneAnnotations(geneAnnot.getGeneID());
                for(ExtendedBed bed : transcriptBedRecords(list)){
                    stream.println(bed.toString());
                }    
                }
            }
        }
    stream.close();    
    }
    
    /**
     * Depends on record order: a gene record before its transcripts, and each transcript before
     * its exons and codons. rec and transcriptAnnot always refer to the most recent transcript.
     */
    public List<ExtendedBed> transcriptBedRecords(List<Annotation> annots) {
        String geneName = null;
        ExtendedBed rec = null;
        Annotation transcriptAnnot = null;
        ArrayList<ExtendedBed> recs = new ArrayList<>();
        for(Annotation annot : annots) {
            if(annot.getType().equals("gene")) {
                geneName = (String)annot.getAttributeValue("gene_name");
            }
            else if(annot.getType().equals("transcript")) {
                transcriptAnnot = annot;
                // Converts the 1-based inclusive start to BED's 0-based start, so GFF 101–200
                // becomes BED 100–200. The name is the transcript_id attribute and the score is 0.
                rec = new ExtendedBed(annot.getChromosome(),annot.getStart()-1,annot.getEnd(),
                                        annot.getTranscript(),0,annot.getStrand());
                // Takes the gene_name of the last gene record seen, or null if none has appeared
                // yet.
                rec.setFieldValue("GeneName",geneName);
                recs.add(rec);
            }
            else if(annot.getType().equals("exon")) {
                // Passes the exon length and its offset from the transcript start. For a
                // transcript starting at 101 and an exon at 151–180, these are 30 and 50.
                rec.addBlock(1+annot.getEnd()-annot.getStart(), annot.getStart()-transcriptAnnot.getStart());
            }
            // thickStart is 0-based like the record's start; on "-" the start codon is the high end.
            else if(annot.getType().equals("start_codon")) {
                if(annot.getStrand().equals("-")) rec.setThickEnd(annot.getEnd());
                else rec.setThickStart(annot.getStart()-1);
            }
            else if(annot.getType().equals("stop_codon")) {
                // Mirrors the start codon case: on "-" the stop codon sits at the low end, so it
                // sets the 0-based thickStart.
                if(annot.getStrand().equals("-")) rec.setThickStart(annot.getStart()-1);
                else rec.setThickEnd(annot.getEnd());
            }
        }
        return recs;
    }
    /**
     * Manual run: builds a model from a fixed local GFF3 file, takes the name triplet for "apl-1"
     * and requests transcripts for its third element. The result is discarded.
     */
    public static void main(String[] args) throws Exception{
       ModelFromGFF gff3 = new ModelFromGFF(new File("/net/labserver/vol2/home/researcher/Downloads/c_elegans.PRJNA13758.WS264.annotations.wormabse.gff3"));
       String[] names = gff3.geneNameTriplet("apl-1");
       gff3.getTranscriptsForGene(names[2]);
    }

}
