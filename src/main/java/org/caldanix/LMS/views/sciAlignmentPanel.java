/*
 * sciAlignment tracking panel, created with the false flag and the Active, Complete and Pending
 * states, whose menu transfers rows to merge alignment.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.TrackingPanel;

public class sciAlignmentPanel extends TrackingPanel 
{
	static String[] inits = new String[] {"Active","Complete","Pending"};

	public sciAlignmentPanel() {
		super(false,inits);
		buildMenu();
	}
	
	public void buildMenu() {
		// The returned menu is discarded, and the following lines work on the inherited menu field
		// instead.
		super.getMenu();
		this.menu.setText("sciAlignment");
		JMenuItem seqItem = new TransferMenuItem("To MergeAlignment","Merge",this);
		this.menu.add(seqItem);
	}
}
