package org.caldanix.gene.model.exons;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.caldanix.gene.model.AnnotationModel;
import org.caldanix.gene.model.Exon;

/**
 * Model of non-overlapping exons read from a GFF3 file, one Exon per row, filed under its Parent
 * (the WBGene). Attributes: Name (exon id), Parent, sequence_name, and locus or gene_name.
 */
public class NonOverlapping extends AnnotationModel {

    public NonOverlapping(File gff) throws Exception {
        try (BufferedReader rdr = new BufferedReader(new FileReader(gff))) {
            for (String line=rdr.readLine(); line!=null; line=rdr.readLine()) {
                if (line.isEmpty() || line.charAt(0)=='#') continue;
                Exon exon = new Exon(line.split("\t"));
                addAnnotation(exon, (String)exon.getAttributeValue("Parent"), null);
            }
        }
    }
}
