/*
 * dsHybrid design tracking panel, created with the Pending and Active states, whose menu transfers
 * rows to an injection mix, to the dsHybrid design sheet itself, or to glycerol stock.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.TrackingPanel;

public class dsHybridDesignPanel extends TrackingPanel
{
	static String[] inits = new String[] {"Pending","Active"};

	public dsHybridDesignPanel() {
		super(true,inits);
		buildMenu();
	}
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("dsHybridDesign");
		TransferMenuItem inject = new TransferMenuItem("To InjectionMix","InjectionMix",this);
		menu.add(inject);
		TransferMenuItem copy = new TransferMenuItem("To dsHybridDesign","dsHybrid",this);
		menu.add(copy);
		TransferMenuItem stock = new TransferMenuItem("To Glycerol Stock","Glycerol",this);
		menu.add(stock);
	}
}
