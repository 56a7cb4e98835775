/*
 * Screening tracking panel whose menu offers transfers to strains, freezing, crossing, two
 * shipping targets and PCR. Only the crossing item is also given this panel as a listener.
 * Choosing that item therefore also stamps the current date into the Transfered column of each
 * selected row. The other items rely on TransferMenuItem alone.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.TrackingPanel;

public class ScreenPanel extends TrackingPanel implements ActionListener
{
	static String[] inits = new String[] {"Pending"};
	/**
	 * Transfer keys grouped as all targets, strain targets and shipping targets.
	 */
	String[] transfers = new String[] {"Strain","CrossStrain","FreezeStrain","ShipCGC","ShipYale","Cross"};
	String[] strainTransfers = new String[] {"Strain","CrossStrain"};
	String[] shipTransfers = new String[] {"ShipCGC","ShipYale"};

	public ScreenPanel() {
		super(true,inits);
		buildMenu();
	}
	
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("Screening");
		JMenuItem addStrain = new TransferMenuItem("To Strains (Cross Strain is not transfered)","Strain",this);
		menu.add(addStrain);
		JMenuItem addCrossStrain = new TransferMenuItem("To Strains(Cross Strain only is transferred)","CrossStrain",this);
		menu.add(addCrossStrain);
		JMenuItem freeze = new TransferMenuItem("To Freezing","FreezeStrain",this);
		menu.add(freeze);
		TransferMenuItem cross = new TransferMenuItem("To Crossing","Cross",this);
		// This panel is handed to the crossing item as an ActionListener; none of the other items
		// here are given it.
		cross.addListener(this);
		menu.add(cross);
		JMenuItem ship = new TransferMenuItem("To CGC Shipping","ShipCGC",this);
		menu.add(ship);
		JMenuItem yale = new TransferMenuItem("To Yale Shipping","ShipYale",this);
		menu.add(yale);
		JMenuItem pcr = new TransferMenuItem("To PCR","PCR",this);
		menu.add(pcr);
	}
	
	// stamp the selected rows with the transfer date
	@Override
	public void actionPerformed(ActionEvent ae) {
		int[] sel = getConvertedSelectedRows();
		SpreadSheetModel model = getModel();
		// Column looked up by header name; its cells must be CellBase instances for the cast
		// below.
		int col = model.findColumn("Transfered");
		// One Date object serves every selected row, so a multi-row transfer shares a single
		// timestamp, and an empty selection leaves the sheet untouched.
		Date date = new Date();
		for (int i=0; i<sel.length; i++) {
			CellBase base = (CellBase)model.getValueAt(sel[i], col);
			base.setValue(date);
		}
	}
}
