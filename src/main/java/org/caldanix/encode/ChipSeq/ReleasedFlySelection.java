/*
 * Indexed selection holding ReleasedFlyExperiment objects; the directory constructor keeps them
 * under dir/experiments.
 */
package org.caldanix.encode.ChipSeq;

public class ReleasedFlySelection extends IndexedSelection {
    
    public ReleasedFlySelection(java.io.File dir) throws Exception{
        super(dir,ReleasedFlyExperiment.class.newInstance().getClass());
    }
    
    public ReleasedFlySelection() throws Exception{
        super(ReleasedFlyExperiment.class.newInstance().getClass());
    }
}
