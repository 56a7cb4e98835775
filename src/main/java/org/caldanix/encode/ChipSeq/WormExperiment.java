/*
 * Defines the ENCODE search for worm ChIP-seq experiments from the modENCODE and modERN projects,
 * with no release filter, and expands the original_files entries of each experiment in place. The
 * main method builds a Selection from this class and saves it to a directory.
 */
package org.caldanix.encode.ChipSeq;

import java.util.ArrayList;

import javax.json.JsonObject;
import javax.json.JsonStructure;

import org.caldanix.encode.objects.Experiment;
import org.caldanix.encode.objects.Selection;

public class WormExperiment extends Experiment{

    public String getSelectionUrl() {
        return "https://www.encodeproject.org/search/?type=Experiment"
                + "&assay_title=ChIP-seq"
                + "&replicates.library.biosample.donor.organism.scientific_name=Caenorhabditis+elegans"
                + "&award.project=modENCODE&award.project=modERN"
                + "&limit=all&format=json";
    }
    
    @Override
    public void expand() {
        try {
            ArrayList<String> expandKeys = new ArrayList<>();
            expandKeys.add("original_files");
            JsonStructure struct = expand(getJsonObject(),expandKeys);
            // The stored JSON is replaced only when expansion succeeds, because an exception skips
            // this line.
            setJsonObject((JsonObject) struct);
        } catch (Exception exc) {
            // Errors are printed without detail and not rethrown, so callers see no failure.
            System.out.println("Error expanding");
        }

    }
 
    public static void main(String args[]) throws Exception {
        WormExperiment exp = new WormExperiment();
        Class cl = exp.getClass();
        
        java.io.File file = new java.io.File("/net/labserver/vol2/home/labuser/WormChipSeqExperiments");
        Selection select = new Selection(cl);
        select.saveToDirectory(file);
    }
    
}
