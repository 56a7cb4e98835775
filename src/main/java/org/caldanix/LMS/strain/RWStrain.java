package org.caldanix.LMS.strain;

import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.models.ScreenModel;

/**
 *
 * Cell to hold RW Strain number
 */
public class RWStrain extends TextCell {

    public RWStrain() throws Exception {
        super();
    }

    /**
     * Set a default value - next standard strain
     * @param def
     */
    @Override
    public void setDefault(Object def) {
        // The model must be a ScreenModel; the passed default is ignored and the next RW strain is
        // used. On error the value is unchanged.
        ScreenModel screenModel = (ScreenModel) model;
        String nextStrain;
        try {
            nextStrain = screenModel.nextRWStrain();
            setValue(nextStrain);
        }
        catch(Exception exc) {
            exc.printStackTrace();
        }
    }
}
