package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.Transfer;

/**
 * Menu item that copies the selected rows of a panel to another open panel, as the panel's config
 * &lt;Transfer name=...&gt; says. The transfer is looked up when the item is chosen. Listeners given
 * to addListener run after the copy.
 */
public class TransferMenuItem extends JMenuItem implements ActionListener
{
	String transferName;
	SpreadSheetPanel source;
	List<ActionListener> listeners = new ArrayList<ActionListener>();

	public TransferMenuItem(String label, String transferName, SpreadSheetPanel source) {
		super(label);
		this.transferName = transferName;
		this.source = source;
		addActionListener(this);
	}

	public void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Transfer transfer = source.getConfig().getTransfer(transferName);
		if (transfer == null) {
			JOptionPane.showMessageDialog(source, String.format("The sheet has no transfer %s", transferName));
			return;
		}
		SpreadSheetPanel dest = source.getConfig().getPanel(transfer.getPanelClass());
		if (dest == null) {
			JOptionPane.showMessageDialog(source, String.format("Open a %s tab first", transfer.getPanelClass()));
			return;
		}
		source.addSelectedToMappedPanel(dest, transfer.getPairs(), transfer.getRepeat(), transfer.getRequired());
		for (ActionListener listener : listeners) {
			listener.actionPerformed(e);
		}
	}
}
