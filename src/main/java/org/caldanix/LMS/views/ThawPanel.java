/*
 * Thaw tracking panel, built with the false flag and the Pending state, whose menu transfers
 * selected rows to freezing, shipping, imaging or screening.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.TrackingPanel;

public class ThawPanel extends TrackingPanel
{
	static String[] inits = new String[] {"Pending"};

	public ThawPanel() {
		super(false,inits);
		buildMenu();
	}
	private void buildMenu() {
		// Items are appended to the menu from TrackingPanel.getMenu, after anything that menu
		// already holds.
		JMenu menu = super.getMenu();
		menu.setText("Thaw");
		JMenuItem addStock = new TransferMenuItem("To Freezing","Freeze",this);
		menu.add(addStock);
		JMenuItem addShip = new TransferMenuItem("To Shipping","Ship",this);
		menu.add(addShip);
		JMenuItem addImage = new TransferMenuItem("To Imaging","Imaging",this);
		menu.add(addImage);
		JMenuItem addScreen = new TransferMenuItem("To Screening","Screen",this);
		menu.add(addScreen);
	}
}
