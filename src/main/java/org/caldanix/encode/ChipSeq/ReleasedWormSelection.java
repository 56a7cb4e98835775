/*
 * Selects released worm experiments, passing ReleasedWormExperiment to IndexedSelection as the
 * kind to load, with or without a directory, and checks the strains those experiments use against
 * the CGC.
 */
package org.caldanix.encode.ChipSeq;

import java.util.TreeSet;

import org.caldanix.cgc.CGCStrain;
import org.caldanix.modern.Experiment;

public class ReleasedWormSelection extends IndexedSelection {

    public ReleasedWormSelection(java.io.File dir) throws Exception{
        super(dir,ReleasedWormExperiment.class);
    }

    public ReleasedWormSelection() throws Exception{
        super(ReleasedWormExperiment.class);
    }

    /**
     * Looks up each strain of the selection at the CGC and prints its page, or that the CGC does
     * not know it.
     */
    public void cgcStrains() throws Exception {
        // A TreeSet drops repeated strains, so each is looked up at the CGC once and printed in
        // name order; experiments without a strain are skipped.
        TreeSet<String> strains = new TreeSet<>();
        for (int i=0; i<this.getObjectCount(); i++) {
            String strain = new Experiment(this.getEncodeObject(i).getJsonObject()).getStrain();
            if (strain != null) {
                strains.add(strain);
            }
        }
        for (String strain : strains) {
            CGCStrain cgc = new CGCStrain(strain);
            if (cgc.getUrl() == null) {
                System.out.printf("%s\tnot found at CGC\n", strain);
            } else {
                System.out.printf("%s\t%s\n", strain, cgc.getUrl());
            }
        }
    }
}
