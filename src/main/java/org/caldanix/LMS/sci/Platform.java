/*
 * List cell offering three sequencing platforms, starting with nothing selected; validate accepts
 * any value.
 */
package org.caldanix.LMS.sci;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Platform extends ListCell {

	public Platform() {
		super();
		
		DefaultComboBoxModel m = (DefaultComboBoxModel)this.getValue();
		m.addElement("HiSeq");
		m.addElement("MiSeq");
		m.addElement("NextSeq");
		// addElement selects the first item added, so the selection is cleared here.
		m.setSelectedItem(null);
	}

	@Override
	public boolean validate(String newValue) {
		return true;
	}
}
