/*
 * Builds a gene model from a GFF3 file and resolves gene names against it. The constructor reads
 * the file twice. The first pass adds every feature that has no Parent. It also records the Parent
 * of each non-CDS child that has an ID, and maps each top-level feature's locus and sequence_name
 * to its Name. The second pass uses those parent links to pass child features to addAnnotation
 * under a gene and a transcript. The lookup methods translate names that do not start with WBGene
 * through that map, and the file-rewriting methods use them to add name columns to comma-separated
 * tables.
 */
package org.caldanix.gene.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ModelFromGFF extends AnnotationModel {
    /**
     * Children with no ID whose Parent has none of the Transcript, Pseudogene or CDS prefixes;
     * they are collected here and not filed under a gene.
     */
    ArrayList<Annotation> othersNoID = new ArrayList<>();
    /**
     * Children with an ID that starts with none of Transcript, CDS or Pseudogene; they are also
     * kept apart from the genes.
     */
    ArrayList<Annotation> othersByID = new ArrayList<>();
    /**
     * Maps a feature ID to its raw Parent string, taken from non-CDS children in the first pass;
     * the second pass follows it from a transcript or CDS parent up to the gene.
     */
    TreeMap<String,String> parentMap = new TreeMap<>(); 
    /**
     * Maps each top-level feature's locus and sequence_name values to its Name, so the lookups can
     * accept either in place of that Name.
     */
    TreeMap<String,String> wbGenes = new TreeMap<>();
    
    
    public ModelFromGFF(File gff) throws Exception {
        BufferedReader rdr = new BufferedReader(new FileReader(gff));
        // Both passes run inside this try; the finally closes whichever reader rdr holds when the
        // block exits.
        try {
        String line;
        for (line=rdr.readLine(); line!=null; line=rdr.readLine()) {
            // Empty lines and lines starting with '#' are skipped.
            if (line.isEmpty() || line.charAt(0)=='#') continue;
            String[] tokens = line.split("\t");
            Annotation annot = new AnnotationGFF(tokens);   
            
            // A Parent comes back either as a single String or, for a feature with several
            // parents, as a List; the first pass records single parents only.
            Object parentValue = annot.getAttributeValue("Parent");
            if (parentValue==null) {
                String name = (String) annot.getAttributeValue("Name");
                addAnnotation(annot, name,null);
                
                // For WormBase gene names create a mapping to WBGene
                Object locus = annot.getAttributeValue("locus");
                // Locus and sequence_name both point at the same Name; if two genes share a value,
                // the later line overwrites the earlier one.
                if (locus!=null) wbGenes.put((String) locus, name);
                Object sequenceName = annot.getAttributeValue("sequence_name");
                if (sequenceName!=null) wbGenes.put((String) sequenceName, name);
            }
            else if (parentValue instanceof String) {
                // gather all the parents into a map so we can find the top level gene
                if (!annot.getType().equals("CDS")) {
                    // The CDS type is left out of the map, but an mRNA whose ID begins with CDS is
                    // still recorded, which lets a child with that CDS parent reach its gene
                    // later.
                    String id = (String) annot.getAttributeValue("ID");
                    if (id != null) {
                        parentMap.put(id, (String) parentValue);
                    }
                }                 
            }            
        }
        rdr.close();
        
        // do it again for non-genes
        rdr = new BufferedReader(new FileReader(gff));
        // Second pass: the parent links from the whole file are now known, so a child resolves
        // even if its parent appears later in the file.
        for (line=rdr.readLine(); line!=null; line=rdr.readLine()) {
            if (line.isEmpty() || line.charAt(0)=='#') continue;
            String[] tokens = line.split("\t");
            Annotation annot = new AnnotationGFF(tokens);  
            // Exon lines are rebuilt from the same tokens as Exon objects before they are filed.
            if (annot.getType().equals("exon")) annot = new Exon(tokens);
            
            Object parentValue = annot.getAttributeValue("Parent");
            if (parentValue!=null) {
                if (parentValue instanceof String) {
                    String parent = (String) parentValue;
                    String id = (String) annot.getAttributeValue("ID");
                    String name = (String) annot.getAttributeValue("Name");
                    if (id!=null) {
                        if (id.startsWith("Transcript")) {
                            // split(":")[1] keeps the text after the prefix: a Parent of Gene:G1
                            // gives G1 as the gene, with the feature's own Name as the transcript.
                            addAnnotation(annot,parent.split(":")[1],name);
                        }
                        else if (id.startsWith("CDS")) {
                            // tokens[2] is the GFF type column; an mRNA with a CDS-style ID hangs
                            // directly off its gene, while other types go through parentMap from
                            // the transcript to the gene.
                            if (tokens[2].equals("mRNA")) {
                                addAnnotation(annot,parent.split(":")[1],name);
                            }
                            else {
                                String transcript = parent.split(":")[1];
                                // Two-step lookup: for example, a Parent Transcript:T1 recorded in
                                // parentMap as Gene:G1 gives gene G1 and transcript T1; a parent
                                // absent from parentMap throws NullPointerException and ends the
                                // constructor.
                                String gene = parentMap.get(parent).split(":")[1];
                                addAnnotation(annot,gene,transcript);
                            }
                        }
                        else if (id.startsWith("Pseudogene")) {
                            addAnnotation(annot,parent.split(":")[1],name);
                        }
                        else othersByID.add(annot);
                    }
                    else {
                        if (parent.startsWith("Transcript")) {
                            // Only in this branch is a failed lookup, or a Parent without a colon,
                            // swallowed; the feature is then dropped without being stored.
                            try {
                                String gene = parentMap.get(parent).split(":")[1];
                                addAnnotation(annot, gene, parent.split(":")[1]);
                            }
                            catch (Exception exc) {
                            }
                        }
                        else if (parent.startsWith("Pseudogene")) {
                            String pseudogenic_transcript = parent.split(":")[1];
                            String gene = parentMap.get(parent).split(":")[1];
                            addAnnotation(annot, gene, pseudogenic_transcript);
                        }
                        else if (parent.startsWith("CDS")) {
                            // A CDS parent resolves like a transcript, provided that ID was
                            // recorded in the first pass.
                            String transcript = parent.split(":")[1];
                            String gene = parentMap.get(parent).split(":")[1];
                            addAnnotation(annot, gene, transcript);
                        }
                        else othersNoID.add(annot);
                    }
                }
                else {
                    // With several parents, only the first parent's parentMap entry decides the
                    // gene, and every parent's suffix becomes one of the transcripts.
                    List<String> parents = (List<String>) parentValue;
                    String gene = parentMap.get(parents.get(0)).split(":")[1];
                    List<String> transcripts = new ArrayList<>();
                    for (String parent : parents) transcripts.add(parent.split(":")[1]);
                    addAnnotation(annot, gene, transcripts);
                }                
            }
        }
        
        } finally {
            rdr.close();
        }
    }
    public void formExonGFF(File outGFF) {
        Set<String> genes = getAllGenes();
        for (String gene : genes) {
            Set<Annotation> exonSet = new TreeSet<>();
            List<Annotation> exons = new ArrayList<>();
            
            List<Annotation> annots = getGeneAnnotations(gene);
            for (Annotation annot : annots) {
                if (annot.getType().equals("exon")) {
                    exons.add(annot);
                    exonSet.add(annot);
                }
            }
        }
    }
    public void formGTF(PrintStream stream) {
        Set<String> genes = getAllGenes();
        for (String gene : genes) {
            // Only gene keys starting with WBGene are written; each annotation writes itself
            // through printAsGTF, in the order getGeneAnnotations returns them.
            if (gene.startsWith("WBGene")) {
                List<Annotation> annots = getGeneAnnotations(gene);
                for (Annotation annot : annots) {
                    annot.printAsGTF(stream);
                }
            }
        }
    }
    public List<Annotation> getTranscriptsForGene(String gene) {
        ArrayList<Annotation> ret = new ArrayList<>();
        List<Annotation> geneAnnots = getGeneAnnotations(gene);
        // An unknown gene yields an empty list rather than null.
        if (geneAnnots!=null) {
            for (Annotation annot : geneAnnots) {
                if (annot.getType().equals("mRNA") | annot.getType().equals("pseudogenic_transcript")) {
                    ret.add(annot);
                }
            }
        }
        // sort(null) orders the transcripts by the annotations' natural ordering.
        ret.sort(null);
        return ret;
    }
    public String getWBGene(String seqName) {
        return wbGenes.get(seqName);
    }
    public Annotation getGeneAnnotation(String name) {
        String wbGene = name;
        // A WBGene name is used as is; any other name is translated through wbGenes, and an
        // unknown one returns null without consulting the base model.
        if (!name.startsWith("WBGene"))
            wbGene=wbGenes.get(name);
        if (wbGene!=null) return super.getGeneAnnotation(wbGene);
        else return null;
    }

    
    public void addSequenceNameToFile(File file, int wb, PrintStream stream) throws Exception {
        TreeSet<String> set = new TreeSet<>();
        BufferedReader rdr = new BufferedReader(new FileReader(file));
        try {
        // The first line is read and then overwritten by the loop, so it never reaches the output,
        // which therefore has no header row.
        String line=rdr.readLine();
        for (line=rdr.readLine(); line!=null; line=rdr.readLine()) {
            // Input may be tab- or comma-separated; the output is always comma-separated.
            String[] tokens = line.split("\t|,");
            String wbGene = tokens[wb];
            Annotation geneAnnot = getGeneAnnotation(wbGene);
            // A gene that is not found keeps the literal NULL and is collected in set; a found
            // gene with no sequence_name prints as null.
            String seqName = "NULL";
            if (geneAnnot != null) {
                seqName = (String) geneAnnot.getAttributeValue("sequence_name");
            }
            else set.add(wbGene);
            
            stream.printf("%s",tokens[0]);
            // The sequence name goes right after column wb: with wb=0, the row G,1,2 becomes
            // G,seqname,1,2.
            for (int i=1; i<=wb; i++) stream.printf(",%s",tokens[i]);
            stream.printf(",%s",seqName);
            for (int i=wb+1; i<tokens.length; i++) stream.printf(",%s",tokens[i]);
            stream.println();
        }
        } finally {
            rdr.close();
        }
        // Unresolved names are printed to standard output once each, in sorted order, after the
        // whole file has been written.
        for (String s : set) System.out.println(s);       
    }
    /**
     * Returns {sequence_name, common name, WBGene}, or three nulls if the name matches neither a
     * gene nor a transcript. For a transcript, the last annotation with a gene ID decides the result.
     */
    public String[] geneNameTriplet(String anyname) {
        String[] ret = new String[3];
        String wbGene = anyname;
        // A name is tried through wbGenes first, and only when that gives nothing is it tried as a
        // transcript name.
        if (!anyname.startsWith("WBGene")) wbGene = wbGenes.get(anyname);
        if (wbGene != null) {
            Annotation geneAnnot = getGeneAnnotation(wbGene);
            if (geneAnnot != null) {
                ret = nameTripletFromWBGene(wbGene);
            }
        }
        else { // might be a transcript name
            List<Annotation> annots = transcriptMap.get(anyname);
            if (annots != null) {
                for (Annotation annot : annots) {
                    wbGene = annot.getGeneID();
                    if (wbGene != null) {
                        ret = nameTripletFromWBGene(wbGene);
                    }
                }
            }
        }
        return ret;
    }
    public String[] nameTripletFromWBGene(String wbGene) {
        String[] ret = new String[3];
        Annotation geneAnnot = getGeneAnnotation(wbGene);
        if (geneAnnot != null) {
            ret[0] = (String) geneAnnot.getAttributeValue("sequence_name");
            // for the common name let's try locus
            Object locus = geneAnnot.getAttributeValue("locus");
            // Without a locus, the common name falls back to sequence_name; for an unknown gene,
            // all three entries stay null.
            if (locus != null) ret[1]=(String) locus;
            else ret[1] = ret[0];                    
            ret[2] = wbGene;
        }
        return ret;        
    }    
    public void expandNames(File file, int position, boolean header, File outFile) throws Exception {
        PrintStream stream = new PrintStream(outFile);
        try {
        BufferedReader rdr = new BufferedReader(new FileReader(file));
        try {
        String line=rdr.readLine();
        // With a header, the three new column titles go right after the heading at position, and
        // data rows are read from the next line on.
        if (header) {
            String[] heads = line.split(",");
            for (int i=0; i<heads.length; i++) {
                if (i > 0) stream.print(",");
                stream.printf("%s",heads[i]);
                if (i==position) stream.print(",Sequence,Common,WBGene");
            }
            stream.println();
            line=rdr.readLine();
        }
        // With position 1, the row a,X,b becomes a,X,seq,common,wbgene,b; an unresolved name
        // prints null in all three new slots.
        for (; line!=null; line=rdr.readLine()) {
            String[] tokens = line.split(",");
            String name = tokens[position];
            String[] names = geneNameTriplet(name);
            for (int i=0; i<tokens.length; i++) {
                if (i>0) stream.print(",");
                stream.printf("%s",tokens[i]);
                if (i==position) stream.printf(",%s,%s,%s", names[0],names[1],names[2]);
            }
            stream.println();
        }
        } finally {
        rdr.close();
        }
        } finally {
        stream.close();
        }
    }
    public static void main(String[] args) throws Exception {
        ModelFromGFF gff = new ModelFromGFF(new File("/net/labshare/vol9/References/WS260/c_elegans.PRJNA13758.WS260.annotations.WormBase.gff3"));

    }
    
}
