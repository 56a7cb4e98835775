/*
 * Defines the ENCODE search that selects fly ChIP-seq experiments from the modENCODE and modERN
 * projects, and expands the original_files entries of each fetched experiment in place. The main
 * method hands this class to a Selection, which saves the results to a directory.
 */
package org.caldanix.encode.ChipSeq;

import java.util.ArrayList;

import javax.json.JsonObject;
import javax.json.JsonStructure;

import org.caldanix.encode.objects.Experiment;
import org.caldanix.encode.objects.Selection;

public class FlyExperiment extends Experiment{

    public String getSelectionUrl() {
        return "https://www.encodeproject.org/search/?type=Experiment"
                + "&assay_title=ChIP-seq"
                + "&replicates.library.biosample.donor.organism.scientific_name=Drosophila+melanogaster"
                + "&award.project=modENCODE&award.project=modERN"
                + "&limit=all&format=json";
    }

    public void expand() {
        try {
            ArrayList<String> expandKeys = new ArrayList<>();
            expandKeys.add("original_files");
            JsonStructure struct = expand(getJsonObject(),expandKeys);
            // The cast assumes that expanding a JSON object yields a JSON object.
            setJsonObject((JsonObject) struct);
        } catch (Exception exc) {
            // The failure is only printed, so the stored JSON stays unexpanded.
            System.out.println("Error expanding");
        }

    }
    
    public static void main(String args[]) throws Exception {
        FlyExperiment exp = new FlyExperiment();
        Class cl = exp.getClass();
        
        java.io.File file = new java.io.File("/net/labserver/vol2/home/labuser/FlyChipSeqExperiments");
        Selection select = new Selection(cl);
        select.saveToDirectory(file);
    }
}
