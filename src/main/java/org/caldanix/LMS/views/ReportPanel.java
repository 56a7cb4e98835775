/*
 * Spreadsheet panel built with false whose menu is titled Report. It is separate from the
 * report-package ReportPanel that LabMan creates for Report documents.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class ReportPanel extends SpreadSheetPanel {
    //----------------------------------------------------------------------------------------------------------------

    public ReportPanel() 
    {
        super(false);
    }
    
    //----------------------------------------------------------------------------------------------------------------
    
    public void stateChanged(ChangeEvent event)
    {
        
    }
    
    @Override
    public JMenu getMenu() 
    {
        // A new, empty menu is created on every call.
        return new JMenu("Report");
    }

}
