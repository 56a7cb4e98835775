/*
 * Fetches genomic DNA from a remote server for the span between the Left and Right Location inputs
 * on the chosen chromosome, reverse-complementing it when the left location is larger. Every
 * setValue runs addHighlights, which searches the sequence for the left primer and for the reverse
 * complement of the right primer, allowing one mismatch, and keeps the first hit of each as a
 * highlight. The edge getters map those offsets back to chromosome coordinates.
 */
package org.caldanix.LMS.primer;

import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.caldanix.LMS.TextCell;
import org.caldanix.db.beans.ChromosomeRegion;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.Highlight;
import org.caldanix.spreadsheet.Highlightable;

public class DNA extends TextCell implements Highlightable {

    public DNA() {
        this("");
    }
    
    public DNA(String value) {
        super(value);
        // Chromosome, both locations and both primers must be wired before an event arrives or a
        // value is set. The primers must be Primer cells.
        inputs.put("Left Location", null);
        inputs.put("Right Location", null);
        inputs.put("Chromosome", null);
        inputs.put("LPrimer", null);
        inputs.put("RPrimer", null);
        inputs.put("Gene", null);
    }

    @Override
    public boolean validate(String newValue) {
        return true;
    }

    @Override
    // override base class to find highlights in the new text
    public boolean setValue(Object obj) {
        return setValue(obj, true);
    } 
    
    @Override
    public boolean setValue(Object obj, boolean notify) {
        // Highlights are computed from the incoming text before it is stored, so obj must be a
        // String.
        addHighlights((String)obj);
        return super.setValue(obj, notify);
    }
    
    /**
     * Walks from the last character back, swapping c with g and a with t. Anything else, including
     * uppercase, becomes n, so acgT gives ncgt.
     */
    public static String complement(String dna) {
        StringBuilder builder = new StringBuilder();
        char [] chars = dna.toCharArray();
        for(int i=chars.length-1; i>=0; --i) {
            char c = chars[i];
            if(c == 'c') {
                builder.append("g");
            }
            else if(c == 'g') {
                builder.append('c');
            }
            else if(c == 'a') {
                builder.append('t');
            }
            else if(c == 't') {
                builder.append('a');
            }
            else {
                builder.append('n');
            }
        }
        return builder.toString();
    }
    
    @Override
    public void stateChanged(ChangeEvent event) {
        CellBase chromo = inputs.get("Chromosome");
        CellBase left = inputs.get("Left Location");
        CellBase right = inputs.get("Right Location");
        
        // An empty input, or a location of zero, leaves the current sequence as it is. A
        // non-numeric location makes parseInt throw.
        if(chromo.getValueAsString().equals("")) {
            return;
        }
        if(left.getValueAsString().equals("")) {
            return;
        }
        if(right.getValueAsString().equals("")) {
            return;
        }
        
        leftPos = Integer.parseInt(left.getValueAsString());
        if(leftPos == 0) {
            return;
        }
        rightPos = Integer.parseInt(right.getValueAsString());
        if(rightPos == 0) {
            return;
        }
        
        String start = null;
        String end = null;
        // The lower coordinate is always requested first. Left 1200 and right 1000 on chromosome
        // II ask for II:1000,1200, and the result is reverse-complemented below.
        if(leftPos <= rightPos) {
            start = left.getValueAsString();
            end = right.getValueAsString();
        }
        else {
            start = right.getValueAsString();
            end = left.getValueAsString();
        }
        
        
        // The das.url system property, when set, replaces ChromosomeRegion.DAS as the base URL.
        String urlString = String.format("%s/dna?segment=%s:%s,%s", System.getProperty("das.url", ChromosomeRegion.DAS), chromo.getValueAsString(), start, end);
        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities or DTDs from the remote document
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = null;
        try {
            doc = saxBuilder.build(new URL(urlString));
        }
        catch(Exception exc) {
            // A failed fetch or parse clears the sequence, and the empty text also leaves both
            // highlights unset.
            setValue("");
            return;
        }
        if(doc == null) {
            setValue("");
            return;
        }
        Element root = doc.getRootElement();
        Element sequence = root.getChild("SEQUENCE");
        Element dna = sequence.getChild("DNA");
        String dnaString = dna.getTextNormalize();
        // getTextNormalize collapses whitespace to single spaces; removing those leaves one
        // unbroken string.
        String clean = dnaString.replace(" ", "");
        if(leftPos > rightPos) {
            clean = complement(clean);
        }
        setValue(clean);
    }
    
    /**
     * Matching is case-sensitive against the lowercased primers. The first alignment has the
     * lowest start, and each highlight spans start to start plus primer length, half-transparent
     * blue for left and green for right.
     */
    private void addHighlights(String clean) {
        Color leftColor = new Color(0.0f, 0.0f, 1.0f, 0.5f);
        Color rightColor = new Color(0.0f, 1.0f, 0.0f, 0.5f);
        // highlights of an earlier sequence do not apply to this one
        leftHighlight = null;
        rightHighlight = null;
        
        Primer primer = (Primer)inputs.get("LPrimer");
        String leftPrimer = primer.getValueAsString().toLowerCase();
        ArrayList<Align> aligns = align(leftPrimer, 0, clean);
        if(!aligns.isEmpty()) {
            Align align = aligns.get(0);
            leftHighlight = new Highlight(align.pos, align.pos+leftPrimer.length(), leftColor);
        }
        primer = (Primer)inputs.get("RPrimer");
        String rightPrimer = complement(primer.getValueAsString().toLowerCase());
        aligns = align(rightPrimer, 0, clean);
        if(!aligns.isEmpty()) {
            Align align = aligns.get(0);
            rightHighlight = new Highlight(align.pos, align.pos+rightPrimer.length(), rightColor);
        }
    }
    
    /**
     * The most mismatches an alignment may keep. Because the field is static, it applies to every
     * DNA cell.
     */
    static int nMiss = 1;
    public class Align {
        int pos;
        int miss;
        
        public Align(int pos, int miss) {
            this.pos = pos;
            this.miss = miss;
        }
    }
    /**
     * The deepest call, at the read's last character, seeds one candidate per sequence index from
     * read.length()-1 up, each with miss 0 or 1. On the way back, each level shifts every
     * candidate left, compares its own character and drops those that would exceed nMiss. For read
     * ac in seq tac, the seeds (1,1) and (2,0) leave only (1,0). An empty read, or one longer than
     * seq, gives an empty list.
     */
    public ArrayList<Align> align(String read, int readPos, String seq) {
        ArrayList<Align> ret = null;
        if(read.equals("")) {
            return new ArrayList<Align>();
        }
        char c = read.charAt(readPos);
        if(readPos == read.length()-1) {
            ret = new ArrayList<Align>();
            for(int i=read.length()-1; i<seq.length(); ++i) {
                char s = seq.charAt(i);
                if(c == s) {
                    ret.add(new Align(i, 0));
                }
                else {
                    ret.add(new Align(i, 1));
                }
            }
        }
        else {
            ret = align(read, readPos+1, seq);
            // Walking backward keeps remove(i) from skipping a candidate.
            for(int i=ret.size()-1; i>=0; --i) {
                Align align = ret.get(i);
                --align.pos;
                char s = seq.charAt(align.pos);
                if(c != s) {
                    if(align.miss == nMiss) {
                        ret.remove(i);
                    }
                    else {
                        ++align.miss;
                    }
                }
            }
        }
        return ret;
    }
    
    @Override
    public ArrayList<Highlight> getHighlights() {
        ArrayList<Highlight> ret = new ArrayList<Highlight>();
        if(leftHighlight != null) {
            ret.add(leftHighlight);
        }
        if(rightHighlight != null) {
            ret.add(rightHighlight);
        }
        return ret;
    }
    
    int leftPos;
    int rightPos;
    Highlight leftHighlight;
    Highlight rightHighlight;
    
    /**
     * Returns -1 when there is no left match. Otherwise, left 1000 with match start 5 gives 1005
     * forward, and left 1200 gives 1195 reversed. Both locations are reparsed first.
     */
    public int getLeftPrimerEdge() {
        CellBase left = inputs.get("Left Location");
        CellBase right = inputs.get("Right Location");
        leftPos = Integer.parseInt(left.getValueAsString());
        rightPos = Integer.parseInt(right.getValueAsString());
        if(leftHighlight == null) {
            return -1;
        }
        int start = leftHighlight.getStart();
        if(leftPos > rightPos) {
            return leftPos-start;
        }
        else {
            return leftPos+start;
        }
    }
    
    /**
     * del counts the bases after the right match. A 201-base sequence with match end 190 gives del
     * 11, so right 1200 forward yields 1189, and right 1000 reversed yields 1011.
     */
    public int getRightPrimerEdge() {
        CellBase left = inputs.get("Left Location");
        CellBase right = inputs.get("Right Location");
        leftPos = Integer.parseInt(left.getValueAsString());
        rightPos = Integer.parseInt(right.getValueAsString());
        if(rightHighlight == null) {
            return -1;
        }
        int del = getValueAsString().length() - rightHighlight.getEnd();
        if(leftPos > rightPos) {
            return rightPos + del;
        }
        else {
            return rightPos - del;
        }
    }
    
    /**
     * substring throws if the left match starts after the right match ends.
     */
    public String getTrimmedDNA() {
        if(leftHighlight == null || rightHighlight == null) {
            return "";
        }
        String dna = getValueAsString();
        return dna.substring(leftHighlight.getStart(), rightHighlight.getEnd());
    }

    public Highlight getLeftHighlight() {
        return(leftHighlight);
    }
    
}
