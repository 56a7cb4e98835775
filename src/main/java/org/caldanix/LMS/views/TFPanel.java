/*
 * Tracking panel created with the All state, whose TF menu transfers rows to intergenic, primer
 * design, gene group, dsHybrid design and CRISPR sheets.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.TrackingPanel;

public class TFPanel extends TrackingPanel
{
	static String[] inits = new String[] {"All"};

	public TFPanel() {
		super(true,inits);
	}
	
	/**
	 * Empty body, so change events delivered here are ignored.
	 */
	public void stateChanged(ChangeEvent event) {
	}

	@Override
	public JMenu getMenu() {
		JMenu menu = new JMenu("TF");
		JMenuItem intergenic = new TransferMenuItem("To Intergenic", "Intergenic", this);
		menu.add(intergenic);
		JMenuItem addPrimer = new TransferMenuItem("To PrimerDesign","Primer",this);
		menu.add(addPrimer);
		JMenuItem addGroup = new TransferMenuItem("To GeneGroups","Group",this);
		menu.add(addGroup);
		JMenuItem dsHybrid = new TransferMenuItem("To dsHybridDesign","dsHybrid",this);
		menu.add(dsHybrid);
		JMenuItem crispr = new TransferMenuItem("To CRISPR","CRISPR",this);
		menu.add(crispr);
		return menu;
	}
}
