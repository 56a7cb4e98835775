/*
 * Tracking panel for dsHybrid injection mixes, created with the Pending and Active states, whose
 * dsHybridInjMix menu transfers rows to injection, or to injection mix under the key Mix.
 */
package org.caldanix.LMS.views;

import javax.swing.JMenu;

import org.caldanix.spreadsheet.TrackingPanel;

public class dsHybridInjMixPanel extends TrackingPanel
{
	static String[] inits = new String[] {"Pending","Active"};

	public dsHybridInjMixPanel() {
		super(true,inits);
		buildMenu();
	}
	private void buildMenu() {
		JMenu menu = super.getMenu();
		menu.setText("dsHybridInjMix");
		TransferMenuItem copy = new TransferMenuItem("To Injection","Injection",this);
		menu.add(copy);
		TransferMenuItem inject = new TransferMenuItem("To InjectionMix","Mix",this);
		menu.add(inject);
	}
}
