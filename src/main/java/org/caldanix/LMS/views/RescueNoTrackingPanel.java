/*
 * Spreadsheet panel, built with false, whose menu is titled Rescue.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class RescueNoTrackingPanel extends SpreadSheetPanel {

    public RescueNoTrackingPanel() 
    {
        super(false);
    }
    
    @Override
    public JMenu getMenu() 
    {
        return new JMenu("Rescue");
    }

}
