/*
 * Reads one name per line from standard input and prints its common name, resolved through a gene
 * model built from a GFF3 file; given arguments, the third one names that file.
 */
package org.caldanix.gene.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class WBGeneToCommonName {
    public static void main(String[] args) throws Exception {
        File gffFile = null;
        if (args.length==0) {
            gffFile = new File("/net/labshare/vol9/References/WS253/WormBase.gff3");
        }
        else {
            gffFile = new File(args[2]);
        }
        ModelFromGFF gff = new ModelFromGFF(gffFile);
        
        BufferedReader rdr = new BufferedReader(new InputStreamReader(System.in));
        for (String line=rdr.readLine(); line!=null; line=rdr.readLine()) {
            String[] triplet = gff.geneNameTriplet(line);
            // A name that matches no gene or transcript prints as null.
            System.out.println(triplet[1]);
        }
    }
}
