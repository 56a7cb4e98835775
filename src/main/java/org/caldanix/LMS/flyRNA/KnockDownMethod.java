/*
 * Offers a LenientList cell with three fixed knock-down choices, and validate accepts every
 * string.
 */
package org.caldanix.LMS.flyRNA;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.LenientList;

public class KnockDownMethod extends LenientList {
	
	public KnockDownMethod() {
		super(new DefaultComboBoxModel());
		DefaultComboBoxModel box = (DefaultComboBoxModel)getValue();
		box.addElement("WildType");
		box.addElement("DeletionMutant");
		box.addElement("RNAi");
		// Clearing the selection leaves the cell blank until a choice is made.
		box.setSelectedItem(null);
	}

	@Override
	public boolean validate(String newValue) {
		return true;
	}

}
