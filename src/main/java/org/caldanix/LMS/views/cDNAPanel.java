/*
 * cDNA tracking panel, built with the false flag and the Pending state, whose menu transfers rows
 * to MiSeq or HiSeq.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.TrackingPanel;

public class cDNAPanel extends TrackingPanel
{
	static String[] inits = new String[] {"Pending"};

	public cDNAPanel() {
		super(false,inits);
		buildMenu();
	}
	
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("cDNA");
		JMenuItem addMiseq = new TransferMenuItem("To MiSeq","MiSeq",this);
		menu.add(addMiseq);
		JMenuItem addHiseq = new TransferMenuItem("To HiSeq","HiSeq",this);
		menu.add(addHiseq);
	}
}
