package org.caldanix.gene.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Gene model built from a GTF file: each row is filed under its gene_id and transcript_id, in
 * file order. Exon rows become Exon.
 */
public class ModelFromGTF extends AnnotationModel {

    public ModelFromGTF(File gtf) throws Exception {
        BufferedReader rdr = new BufferedReader(new FileReader(gtf));
        try {
            for (String line=rdr.readLine(); line!=null; line=rdr.readLine()) {
                if (line.isEmpty() || line.charAt(0)=='#') continue;
                String[] tokens = line.split("\t");
                Annotation annot = tokens[2].equals("exon") ? new Exon(tokens) : new AnnotationGFF(tokens);
                addAnnotation(annot, (String)annot.getAttributeValue("gene_id"), annot.getAttributeValue("transcript_id"));
            }
        } finally {
            rdr.close();
        }
    }
}
