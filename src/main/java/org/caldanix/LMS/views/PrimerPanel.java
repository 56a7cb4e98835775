/*
 * Tracking panel started with the single initial value Pending. It renames its inherited menu to
 * Plasmid and adds transfer items to Clone and Primer.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.TrackingPanel;

public class PrimerPanel extends TrackingPanel {
    
    public PrimerPanel()
    {
        super(false,inits);
        buildMenu();
    }
    
    private void buildMenu() 
    {
        // The transfer items are added to the menu returned by super.getMenu().
        JMenu menu = super.getMenu();
        menu.setText("Plasmid");
        JMenuItem addClone = new TransferMenuItem("To Clones", "Clone", this);
        menu.add(addClone);
        
        JMenuItem toPrimer = new TransferMenuItem("To Primer Design", "Primer", this);
        menu.add(toPrimer);
    }
    
    static String[] inits = new String[]{"Pending"};
}
