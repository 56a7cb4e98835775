/*
 * Defines the ENCODE search for released worm ChIP-seq experiments and how each fetched record's
 * JSON is expanded in place. The main method opens a ReleasedWormSelection on a fixed directory,
 * calls indexDirectory on it, and then calls cgcStrains, in that order.
 */
package org.caldanix.encode.ChipSeq;

import java.util.ArrayList;

import javax.json.JsonObject;
import javax.json.JsonStructure;

import org.caldanix.encode.objects.Experiment;

public class ReleasedWormExperiment extends Experiment{

    public String getSelectionUrl() {
        // WormExperiment's query limited to experiments with status released.
        return "https://www.encodeproject.org/search/?type=Experiment"
                + "&status=released"
                + "&assay_title=ChIP-seq"
                + "&replicates.library.biosample.donor.organism.scientific_name=Caenorhabditis+elegans"
                + "&award.project=modENCODE&award.project=modERN"
                + "&limit=all&format=json";
    }

    /**
     * Expands replicates, library, biosample and characterizations instead of original_files; a
     * failure leaves the JSON unexpanded and only prints a message.
     */
    public void expand() {
        try{
        ArrayList<String> expandKeys = new ArrayList<>();
        expandKeys.add("replicates");
        expandKeys.add("library");
        expandKeys.add("biosample");
        expandKeys.add("characterizations");
        // The current JSON and key list go to the inherited expand, and its result replaces the
        // stored object. A result that is not a JsonObject fails the cast, which the catch below
        // turns into the printed message.
        JsonStructure struct = expand(getJsonObject(),expandKeys);
        setJsonObject((JsonObject) struct);
        } catch (Exception exc) {
            System.out.println("Error expanding");
        }
    }
    
    public static void main(String args[]) throws Exception {
        
        ReleasedWormSelection select = new ReleasedWormSelection(new java.io.File("/net/labserver/vol2/home/labuser/ReleasedWormChipSeqExperiments"));
        select.indexDirectory();
        
        select.cgcStrains();
        
    }
}
