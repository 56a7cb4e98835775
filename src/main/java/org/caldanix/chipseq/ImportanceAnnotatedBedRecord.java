/*
 * Extends a ChIP-seq BED record with a target gene and a two-character location class. These come
 * either from extra tab columns or from scoring the genes near the peak. findImportanceTarget
 * collects genes overlapping the peak position, the next gene after it and the nearest gene ending
 * before it. It asks ImportanceScore for each gene's importance for this record's TF and keeps the
 * highest. toString appends the class and target as two trailing columns, which the
 * single-argument constructor reads back.
 */
package org.caldanix.chipseq;

import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.gene.model.Annotation;
import org.caldanix.singlecell.randomforest.ImportanceScore;

public class ImportanceAnnotatedBedRecord extends ChipSeqBedRecord {

    /**
     * Gene picked by importance score; stays empty when no candidate has a positive score or when
     * either gene structure passed in is null.
     */
    String byImportanceTarget = "";
    String classification = "";

    public ImportanceAnnotatedBedRecord(String record) {
        super(record);
        // Zero-based columns 13 and 14 hold the class and target; a shorter record leaves both
        // empty, and a record with only column 13 sets just the class.
        String[] tokens = record.split("\t");
        if ( tokens.length > 13 ) {
            classification = tokens[13];
            if ( tokens.length > 14 ) {
                byImportanceTarget = tokens[14];
            }
        }
    }


    public ImportanceAnnotatedBedRecord(String record, String expFile, IntervalTreeMap geneTreeMap, TreeMap<String,IntervalTree> geneTrees) throws Exception {
        super(record);
        findImportanceTarget(expFile,geneTreeMap,geneTrees);
    }

    public void findImportanceTarget(String expFile, IntervalTreeMap geneTreeMap, TreeMap<String,IntervalTree> geneTrees) throws Exception {
        if ( geneTrees == null || geneTreeMap == null) {
            return;
        }

        // Keyed by annotation so each gene is scored once; a later put for an annotation already
        // present replaces its direction label.
        TreeMap<Annotation,String> candidates = new TreeMap<>();
        Set<String> intra = new TreeSet<>();

        int peakLoc = getPeakLocation();
        Interval peakInterval = new Interval(getChromosome(),peakLoc,peakLoc);
        Collection overlappingGene = geneTreeMap.getOverlapping(peakInterval);
        if ( !overlappingGene.isEmpty() ) {
            Iterator iterator = overlappingGene.iterator();
            while ( iterator.hasNext() ) {
                Annotation geneAnnot = (Annotation)iterator.next();
                candidates.put(geneAnnot,"Intra");
                intra.add(geneAnnot.getGeneName());
            }
        }

        IntervalTree geneTree = geneTrees.get(getChromosome());
        // Earliest gene that overlaps or lies after position peakLoc+1, used as the upstream
        // candidate.
        IntervalTree.Node upnode = geneTree.min(peakLoc+1,peakLoc+1);
        if ( upnode != null ) {
            Annotation upAnnot = (Annotation)(upnode.getValue());
            candidates.put(upAnnot,"Up");
        }
        // Walks genes in reverse order from the peak, skips those still reaching it and keeps only
        // the first whose end lies before it.
        Iterator iter = geneTree.reverseIterator(peakLoc,peakLoc);
        while ( iter.hasNext() ) {
            IntervalTree.Node downnode = (IntervalTree.Node)iter.next();
            Annotation downAnnot = (Annotation)(downnode.getValue());
            if ( downAnnot.getEnd() < peakLoc ) {
                candidates.put(downAnnot,"down");
                break;
            }
        }

        Annotation bestCandidate = null;
        // Double.MIN_VALUE is the smallest positive double, so a zero or negative score never
        // selects a candidate; on equal scores the first key in annotation order is kept.
        Double importance = Double.MIN_VALUE;
        for ( Annotation candidate : candidates.keySet() ) {
            Double d = ImportanceScore.getImportance(candidate.getGeneName(), getTF(), expFile);
            if ( d != null && d > importance) {
                importance = d;
                bestCandidate = candidate;
            }
        }


        if ( bestCandidate != null ) {
            byImportanceTarget = bestCandidate.getGeneName();
            if (!intra.isEmpty()) {
                classification = "G";
            } else {
                classification = "I";
            }
            String direction = candidates.get(bestCandidate);
            // Second character is G for an overlapping winner, otherwise 5 or 3 by strand; e.g.
            // with no overlap, an upstream gene on + gives I5 and a gene ending before the peak on
            // - also gives I5.
            if (direction.equals("Intra")) {
                classification +="G";
            } else if (direction.equals("Up")) {
                if (bestCandidate.getStrand().equals("+")) {
                    classification +="5";
                } else {
                    classification +="3";
                }
            } else {
                if (bestCandidate.getStrand().equals("+")) {
                    classification +="3";
                } else {
                    classification +="5";
                }
            }
        }
    }

    public String getImportanceTarget() {
        return byImportanceTarget;
    }

    public String getTargetClass() {
        return classification;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append("\t");
        builder.append(classification);
        builder.append("\t");
        builder.append(byImportanceTarget);
        return builder.toString();
    }

}
