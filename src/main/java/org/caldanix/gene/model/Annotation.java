/*
 * Parses one tab-separated GFF3 or GTF line into a genomic record: coordinates, strand, phase and
 * a map of attributes. The record then supports interval tests, strand-relative distances and GTF
 * output. The constructor reads columns 0 to 4 and 6 to 8 and skips the score column. It can
 * rename the chromosome through a shared static map. Each attribute value is stored as a String,
 * or as an ArrayList of strings when it contains commas. hasAttributeValue, getGeneName and
 * printAsGTF all read that map. Subclasses supply print, and ordering is delegated to one shared
 * comparator.
 */
package org.caldanix.gene.model;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public abstract class Annotation implements Comparable {

    // base class for all annotated genomic records
    String id;
    String gene_id;
    Object transcript_id;  // a string or a list of strings
    String chromo;
    String source;
    String type;
    String phase;
    int start;
    int end;
    String strand;
    
    /**
     * Each value is either a String or a List of Strings, so readers must check the type before
     * casting.
     */
    HashMap<String,Object> attributes = new HashMap<>();
    /**
     * One comparator instance is shared by every record, and compareTo delegates to it.
     */
    static AnnotationComparator comparer = new AnnotationComparator();
    public static TreeMap<String,String> chromoRenameMap;
    /**
     * Set this to false before constructing records to keep the raw chromosome names from column
     * 0.
     */
    public static boolean remapChromo = true;
    // the shared rename map is rebuilt each time an instance is created
       {
        // Bare names become prefixed ones, for example "IV" becomes "chrIV". Names absent from the
        // map, such as "chr2", pass through unchanged.
        chromoRenameMap = new TreeMap<>();
        chromoRenameMap.put("I","chrI");
        chromoRenameMap.put("II","chrII");
        chromoRenameMap.put("III","chrIII");
        chromoRenameMap.put("IV","chrIV");
        chromoRenameMap.put("V","chrV");
        chromoRenameMap.put("X","chrX");
        chromoRenameMap.put("MtDNA", "chrM");
    }

    public Annotation() {}
    
    /**
     * Expects at least nine columns. Columns 3 and 4 must be integers, or Integer.valueOf throws
     * NumberFormatException.
     */
    public Annotation(String[] split) {
        chromo = split[0];
        if(remapChromo) {
            String renamed = chromoRenameMap.get(split[0]);
            if(renamed != null) {
                chromo = renamed;
            }
        }
        source = split[1];
        type = split[2];
        start = Integer.valueOf(split[3]);
        
        end = Integer.valueOf(split[4]);
        strand = split[6];
        phase = split[7];
        String[] attrs = split[8].split(";");     // ;  separates attributes
        for(String attr : attrs) {
            if(attr.trim().isEmpty()) {
                continue;
            }
            String[] attrTokens;
            if(attr.contains("=")) {
                // GFF3 style: "ID=gene:1" gives the name "ID" and the value "gene:1".
                attrTokens = attr.trim().split("="); // = separates name and value
            }
            else if(attr.contains(" ")) {
                // GTF style: the limit of 2 keeps spaces inside the value. For example, ` gene_id
                // "g1"` gives the name gene_id and the quoted value "g1", whose quotes are removed
                // next.
                attrTokens = attr.trim().split(" ", 2); // space separates name and value for GTF
            }
            else {
                // A token with neither "=" nor a space is stored under the name "Name".
                attrTokens = new String[2];
                attrTokens[0] = "Name";
                attrTokens[1] = attr;
            }
            attrTokens[1] = attrTokens[1].replaceAll("\"", "");  // strip quotes from the value
            // A comma makes the value a list, for example "Parent=t1,t2" stores [t1, t2]. A later
            // token with the same name replaces the earlier value.
            if(!attrTokens[1].contains(",")) {
                attributes.put(attrTokens[0], attrTokens[1]);
            }
            else {
                // this is a list, separated by commas
                ArrayList<String> values = new ArrayList<>();               // , separates attribute values
                for(String value : attrTokens[1].split(",")) {
                    values.add(value);
                }
                attributes.put(attrTokens[0], values);
            }            
        }
        
    }
    
    /**
     * The argument must have the form "name=value". A list attribute matches if any element equals
     * the value exactly, and a missing attribute gives false.
     */
    public boolean hasAttributeValue(String attrValue) {
        String[] tokens = attrValue.split("=");
        Object  val = getAttributeValue(tokens[0]);
        if(val==null)return false;
        if(val instanceof List) {
            for(Object obj : (List)val) {
                String s = (String)obj;
                if(s.equals(tokens[1]))return true;
            }
            return false;
        }
        else {
            String s = (String)val;
            if(s.equals(tokens[1]))return true;
            return false;
        }
    }
    
    public Object getAttributeValue(String attr) {
        return attributes.get(attr);
    }

    public void addAttribute(String key, String attr) {
        attributes.put(key, attr);
    }
    
    public void addAttribute(String key, List<String> attr) {
        attributes.put(key, attr);
    }    
    
    @Override
    public int compareTo(Object o) {
        return comparer.compare(this,o);
    }
    
    public String getChromosome() {
        return chromo;
    }
    
    public String getType() {
        return type;
    }
    
    /**
     * Coordinates are inclusive at both ends, so start 10 and end 20 give a length of 11.
     */
    public int getLength() {
        return end-start + 1;
    }
    
    public String getStrand() {
        return strand;
    }

    public void setGene(String gene) {
        gene_id = gene;
    }
    
    public String getPhase() {
        return phase;
    }
    
    public void setTranscript(Object tr) {
        transcript_id = tr;
    }
    public abstract void print(PrintStream ps);
    
    public void printAsGTF(PrintStream ps) {
       // Writes "." in the score column and always writes gene_id, printing "null" when no gene
       // was set. List values are printed in List.toString form, for example "[a, b]".
       ps.printf("%s\t%s\t%s\t%d\t%d\t.\t%s\t%s\tgene_id \"%s\"",chromo,source,type,start,end,strand,phase,gene_id);
       if(transcript_id!=null) {
           ps.printf(" ; transcript_id \"%s\"",transcript_id);
       }
       for(String key : attributes.keySet()) {
           ps.printf(" ; %s \"%s\"",key,attributes.get(key));
       }
       ps.println();
    }

    public String getGeneID() {
        return gene_id;
    }

    public int getStart() {
        return start;
    }
    public int getEnd() {
        return end;
    }
    
    public String getSource() {
        return source;
    }
    
    /**
     * Inclusive test that ignores chromosome and strand. Touching ranges overlap: [1,5] and [5,9]
     * give true.
     */
    public boolean overlaps(Annotation other) {
        if(end<other.start) {return false;}
        if(start>other.end) {return false;}
        return true;
    }
    public void setChromo(String s) {
        chromo = s;
    }
    public void setSource(String s) {
        source = s;
    }
    public void setType(String s) {
        type = s;
    }
    public void setPhase(String s) {
        phase = s;
    }
    public void setStart(int i) {
        start = i;
    }
    public void setEnd(int i) {
        end = i;
    }
    public void setStrand(String s) {
        strand = s;
    }
    /**
     * The chromosome must match exactly after any renaming, and both ends of the range count as
     * inside.
     */
    public boolean contains(String chr, int pos) {
        if(!chr.equals(chromo)) return false;
        if(start<=pos && pos<=end) {return true;}
        return false;
    }

    /**
     * Only records of type "gene" have a name. It prefers the locus attribute, then falls back to
     * sequence_name, and returns null if neither is present.
     */
    public String getGeneName() {
        if(type.equals("gene")) {
            Object locus = getAttributeValue("locus");
            if(locus!=null) {return (String)locus;}
            Object seqName = getAttributeValue("sequence_name");
            return (String)seqName;
        }
        else {
            return null;
        }      
    }

    public void setID(String id) {
        this.id = id;
    }
    
    /**
     * Reads the parsed transcript_id attribute, not the field set by setTranscript.
     */
    public String getTranscript(){
        return (String)getAttributeValue("transcript_id");
    }

    /**
     * Any strand other than "+" is measured from the end. For start 100, end 200 and pos 190, this
     * gives 90 on "+" and 10 otherwise.
     */
    public int distanceFromStart(int pos) { // relative to strand
        if(strand.equals("+")) {
            return pos-start;
        }    
        else {
            return end-pos;
        }
    }
    
    /**
     * Positions before the strand-relative end give negative values. For start 100, end 200 and
     * pos 190, this gives -10 on "+" and -90 otherwise.
     */
    public int distanceFromEnd(int pos) { //relative to strand
        if(strand.equals("+")) {
            return pos-end;
        }
        else {
            return start-pos;
        }
    }
}
