/*
 * Spreadsheet panel, built with false, whose menu is titled Plasmid TF and whose rows come from a
 * fixed join.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class PlasmidTFPanel extends SpreadSheetPanel {
    
    public PlasmidTFPanel() 
    {
        super(false);
    }
    
    @Override
    public JMenu getMenu() 
    {
        return new JMenu("Plasmid TF");
    }
    
    @Override
    public void loadModelFromDB() throws Exception {

        // Joins TFs to Transcript on Sequence and orders the rows by Gene, then TranscriptName.
        String sql = "select * from TFs join Transcript on TFs.Sequence=Transcript.Sequence order by Gene,TranscriptName";
        loadModelFromDB(sql);
    }
}
