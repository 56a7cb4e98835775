/*
 * A command-line step that loads exon annotations and builds an interval tree of exon features. It
 * uses the GTF reader when the second argument contains gtf and a non-overlapping exon model
 * otherwise, then passes the tree, the BAM from the first argument and the third argument to
 * PairedEndBAM.removeIntronicReads.
 */
package org.caldanix.LMS.RNASeq.merged;

import htsjdk.samtools.util.IntervalTreeMap;

import java.io.File;

import org.caldanix.alignment.PairedEndBAM;
import org.caldanix.gene.model.AnnotationModel;
import org.caldanix.gene.model.ModelFromGTF;
import org.caldanix.gene.model.exons.NonOverlapping;

public class ExonicBam {
    
    public static void main(String[] args) throws Exception {
        
        AnnotationModel annotations;
        // The test is a substring match on the whole path, so a folder name containing gtf also
        // selects the GTF reader.
        if ( args[1].contains("gtf")) {
            annotations = new ModelFromGTF(new File(args[1]));
        } else {
            annotations = new NonOverlapping(new File(args[1]));
        }
        
        IntervalTreeMap tree = annotations.asTree("exon");
        File bamFile = new File(args[0]);
        PairedEndBAM.removeIntronicReads(bamFile,tree,args[2]);
    }
}
