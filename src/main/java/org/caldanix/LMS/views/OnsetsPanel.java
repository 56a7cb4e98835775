/*
 * Spreadsheet panel built with true passed to the SpreadSheetPanel constructor. Its stateChanged
 * has an empty body.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class OnsetsPanel extends SpreadSheetPanel {
    //----------------------------------------------------------------------------------------------------------------

    public OnsetsPanel() 
    {
        super(true);
    }
    
    //----------------------------------------------------------------------------------------------------------------
    
    public void stateChanged(ChangeEvent event)
    {
        
    }
    
    @Override
    public JMenu getMenu() 
    {
        // A new, empty menu titled Onsets is created on every call.
        return new JMenu("Onsets");
    }
}
