/*
 * Injection tracking panel with a dsHybridInjection menu offering transfers to the roller screen
 * and to injection. The roller item carries an extra listener that writes the current date into
 * the ToRollerScreen cell of each selected row. This follows the same pattern RollerScreenPanel
 * uses for its ToExpressionScreen column.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.TrackingPanel;

public class dsHybridInjectionPanel extends TrackingPanel
{
	static String[] inits = new String[] {"Pending","Active"};

	public dsHybridInjectionPanel() {
		super(true,inits);
		buildMenu();
	}
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("dsHybridInjection");
		TransferMenuItem roller = new TransferMenuItem("To Roller Screen","Roller",this);
		menu.add(roller);
		roller.addListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// stamp the selected rows with the transfer date
				int[] sel = getConvertedSelectedRows();
				SpreadSheetModel model = getModel();
				// The header must exist in the model, and its cells must be CellBase instances for
				// the cast below.
				int col = model.findColumn("ToRollerScreen");
				Date date = new Date();
				for (int i=0; i<sel.length; i++) {
					CellBase base = (CellBase)model.getValueAt(sel[i], col);
					base.setValue(date);
				}
			}
		});
		
		TransferMenuItem copy = new TransferMenuItem("To Injection","Injection",this);
		menu.add(copy);
	}
}
