/*
 * Runs the same fly ChIP-seq search as FlyExperiment, limited to released experiments. The main
 * method opens an indexed selection over a fixed directory and links its experiments into stage
 * and TF trees.
 */
package org.caldanix.encode.ChipSeq;

import java.io.Serializable;

import org.caldanix.encode.objects.Experiment;

public class ReleasedFlyExperiment extends Experiment implements Serializable{
    
    @Override
    public String getSelectionUrl() {
        return "https://www.encodeproject.org/search/?type=Experiment"
                + "&status=released"
                + "&assay_title=ChIP-seq"
                + "&replicates.library.biosample.donor.organism.scientific_name=Drosophila+melanogaster"
                + "&award.project=modENCODE&award.project=modERN"
                + "&limit=all&format=json";
    }

    public static void main(String args[]) throws Exception {
        java.io.File file = new java.io.File("/net/labserver/vol2/home/labuser/ReleasedFlyChipSeqExperiments");
        ReleasedFlySelection select = new ReleasedFlySelection(file);
        // Builds the tfs, stages and dbxrefs link trees for non-control experiments only.
        select.indexDirectory();
        
    }
}
