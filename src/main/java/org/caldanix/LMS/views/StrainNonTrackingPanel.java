/*
 * Plain spreadsheet panel of strains whose ID starts with RW, with a Strains menu offering a
 * transfer to freezing.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class StrainNonTrackingPanel extends SpreadSheetPanel
{
	public StrainNonTrackingPanel() {
		super(true);
	}

	@Override
	public JMenu getMenu() {
		// A new menu is built on every call, and the name given here is at once replaced by the
		// text Strains.
		JMenu menu = new JMenu("Strain");
		menu.setText("Strains");
	
		JMenuItem freeze = new TransferMenuItem("To Freezing","Freeze",this);
		menu.add(freeze);
	
		return menu;
	}

	@Override
	public void loadModelFromDB() throws Exception {
		// LIKE 'RW%' keeps only StrainID values beginning with RW.
		String sql = "Select * from Strain where StrainID like 'RW%'";
		loadModelFromDB(sql);
	}
}
