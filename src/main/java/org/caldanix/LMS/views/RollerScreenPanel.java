/*
 * Tracking sheet panel whose RollerScreen menu offers a transfer to the expression screen. Besides
 * the transfer that TransferMenuItem performs, an extra listener writes the current date into the
 * ToExpressionScreen cell of each selected row, so the sheet records when each row moved on.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.TrackingPanel;

public class RollerScreenPanel extends TrackingPanel
{
	/**
	 * Initial tracking states handed to TrackingPanel together with the true flag.
	 */
	static String[] inits = new String[] {"Pending","Active"};

	public RollerScreenPanel() {
		super(true,inits);
		buildMenu();
	}
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("RollerScreen");
		TransferMenuItem express = new TransferMenuItem("To Expression Screen","Express",this);
		menu.add(express);
		express.addListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// stamp the selected rows with the transfer date
				int[] sel = getConvertedSelectedRows();
				SpreadSheetModel model = getModel();
				// The column is found by header name, and the cast below expects each cell in it
				// to be a CellBase.
				int col = model.findColumn("ToExpressionScreen");
				// One Date instance is shared, so every selected row gets an identical timestamp;
				// with no selection the loop does nothing.
				Date date = new Date();
				for (int i=0; i<sel.length; i++) {
					CellBase base = (CellBase)model.getValueAt(sel[i], col);
					base.setValue(date);
				}
			}
		});
	}
}
