/*
 * diSPIM tracking panel whose menu acts on the selected rows. The panel itself listens to each
 * item it adds. actionPerformed tells the items apart by comparing the action command with the
 * static label strings, so those labels double as command keys. Sending rows to BHC writes Started
 * into their BHC column, and a pipeline status check asks each row's diSPIMID cell to check its
 * status.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.caldanix.LMS.diSPIM.ID;
import org.caldanix.spreadsheet.TrackingPanel;

public class diSPIMPanel extends TrackingPanel implements ActionListener
{
	static String[] inits = new String[] {"Pending"};
	/**
	 * Item labels that actionPerformed also compares against, so renaming one changes which branch
	 * a click reaches.
	 */
	static String boundingbox = "Run Bounding Box";
	static String checkStatus = "Check Pipeline Status";
	static String checkBHCStatus = "Check BHC Status";
	static String checkEditStatus = "Check Editing Status";
	static String initBHC = "To BHC";
	
	public diSPIMPanel() {
		super(true,inits);
		buildMenu();
	}
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("diSPIM");
		JMenuItem bb = new JMenuItem(boundingbox);
		bb.addActionListener(this);
		menu.add(bb);
		TransferMenuItem toBHC = new TransferMenuItem(initBHC,"BHC",this);
		// Besides its transfer, the BHC item also reaches actionPerformed through this listener.
		toBHC.addActionListener(this);
		menu.add(toBHC);
		
		menu.addSeparator();
		
		JMenuItem check = new JMenuItem(checkStatus);
		check.addActionListener(this);
		menu.add(check);
		JMenuItem checkBHC = new JMenuItem(checkBHCStatus);
		checkBHC.addActionListener(this);
		menu.add(checkBHC);
		JMenuItem checkEdit = new JMenuItem(checkEditStatus);
		checkEdit.addActionListener(this);
		menu.add(checkEdit);
		
		menu.addSeparator();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rows = getConvertedSelectedRows();
		// Without a selection nothing happens, whichever item was chosen.
		if (rows.length==0) return;
		if (e.getActionCommand().equals(boundingbox)) {
			for (int i=0; i<rows.length; i++) {
			}
		}
		else if (e.getActionCommand().equals(initBHC)) {
			for (int i=0; i<rows.length; i++) {
				getModel().setValue(rows[i], "BHC", "Started", true);
			}
		}
		else if (e.getActionCommand().equals(checkStatus)) {
			for (int i=0; i<rows.length; i++) {
				// The column index comes from the panel's config by name, and the cell is cast to
				// ID, so that column must hold ID values.
				int c = getConfig().getColumn("diSPIMID");
				ID id = (ID)getModel().getValueAt(rows[i], c);
				// A failing status check is printed, and the loop continues with the next row.
				try {
					id.checkStatus();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	}
}
