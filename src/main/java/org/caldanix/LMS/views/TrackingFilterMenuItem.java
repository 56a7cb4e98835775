/*
 * Menu item labelled By Tracking that keeps a reference to a spreadsheet panel and calls
 * performAction when clicked.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.SpreadSheetPanel;

public class TrackingFilterMenuItem extends JMenuItem
{
	SpreadSheetPanel sheetPanel;
	
	public TrackingFilterMenuItem(SpreadSheetPanel sheetPanel) {
		this.sheetPanel = sheetPanel;
		this.setText("By Tracking");
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// An Exception from performAction is printed instead of propagating out of the
				// Swing listener.
				try {
					performAction();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
	}

	private void performAction() {
	}
}
