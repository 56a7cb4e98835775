/*
 * Ties a strain text cell to a checkbox cell: checking draws the next strain from the ScreenModel,
 * and any other change returns the strain and clears the cell.
 */
package org.caldanix.LMS.screen;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.BooleanCell;
import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.models.ScreenModel;

public class CrossedStrain extends TextCell
{
    @Override
    public void stateChanged(ChangeEvent ce)
    {
        Object source = ce.getSource();
        // Events from sources other than a BooleanCell are ignored.
        if ( source instanceof BooleanCell) {
            BooleanCell cell = (BooleanCell)source;
            ScreenModel screenmodel = (ScreenModel)getModel();
            String current = getValueAsString();
            
            // checked and no strain assigned yet: take the next strain from the model
            if ( cell.getValueAsString().equals("1")&& current.equals("")) {
                try {
                    String next = screenmodel.nextRWStrain();
                    setValue(next);
                }
                catch (Exception exc ) {
                    exc.printStackTrace();
                }
            }
            else {
                // give the strain back to the model
                screenmodel.returnRWStrain(current);
                // This path also runs on a recheck while a strain is already held, so that strain
                // is handed back and cleared.
                setValue("");
            }
        }
    }

}
