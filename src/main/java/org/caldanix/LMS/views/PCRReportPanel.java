/*
 * Spreadsheet panel, built with false, whose menu is titled PCRReport and whose data comes from a
 * fixed query.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class PCRReportPanel extends SpreadSheetPanel {

    public PCRReportPanel() 
    {
        super(false);
    }
    
    @Override
    public JMenu getMenu() 
    {
        return new JMenu("PCRReport");
    }
    
    @Override
    public void loadModelFromDB() throws Exception {

        // Selects each distinct non-empty ConstructID in Screening and hands the query to the
        // inherited loader.
        String sql = "SELECT distinct ConstructID  FROM Screening where ConstructID != ''";
        loadModelFromDB(sql);
    }

}
