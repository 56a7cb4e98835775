package org.caldanix.LMS.RNASeq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Set;
import java.util.TreeSet;

import org.caldanix.formats.GFF3;

/**
 * Named sets of genes for the gene expression exports, the same three sets the Finisher writes
 * HTSeq tables for: every gene, the protein coding genes and the steep genes of the WS245
 * reference. A gene is named as in the expression tables: its locus, else its sequence name.
 */
public class GeneFeatures {

    static final String dir = "/net/waterston/vol9/References/WS245";
    static final String[] setNames = {"All Genes", "mRNA Genes", "Steep Genes"};

    public static String[] getSetNames() {
        return setNames;
    }

    public static Set<String> getFeatureSet(String name) throws Exception {
        GFF3 gff = new GFF3(dir + "/WormBaseGene.gff3");
        Set<String> steep = new TreeSet<>();
        if (name.equals(setNames[2])) {
            try (BufferedReader reader = new BufferedReader(new FileReader(dir + "/SteepWBGeneSet"))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    steep.add(line.trim());
                }
            }
        }
        Set<String> ret = new TreeSet<>();
        for (String id : gff.getIDs()) {
            GFF3.Entry entry = gff.getEntry(id);
            boolean in = name.equals(setNames[0])
                    || (name.equals(setNames[1]) && "protein_coding".equals(entry.attributes.get("biotype")))
                    || steep.contains(entry.attributes.get("Name"));
            if (in) {
                String locus = entry.attributes.get("locus");
                ret.add(locus != null ? locus : entry.attributes.get("sequence_name"));
            }
        }
        return ret;
    }
}
