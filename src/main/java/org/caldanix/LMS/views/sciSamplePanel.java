/*
 * sciSample tracking panel with the Pending state, whose menu sends rows to sequencing.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.TrackingPanel;

public class sciSamplePanel extends TrackingPanel 
{
	static String[] inits = new String[] {"Pending"};

	public sciSamplePanel() {
		super(true,inits);
		buildMenu();
	}
	
	public void buildMenu() {
		// As in the alignment panel, the returned menu is ignored, and items are added through the
		// inherited menu field.
		super.getMenu();
		this.menu.setText("sciSample");
		JMenuItem seqItem = new TransferMenuItem("To Sequencing","Sequencing",this);
		this.menu.add(seqItem);
	}
}
