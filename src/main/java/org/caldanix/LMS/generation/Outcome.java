/*
 * Offers a list cell with three fixed outcome choices, starting with no selection.
 */
package org.caldanix.LMS.generation;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class Outcome extends ListCell {

	public Outcome() {
		super(new DefaultComboBoxModel());
		DefaultComboBoxModel box = (DefaultComboBoxModel)getValue();
		box.addElement("Heterozygous");
		box.addElement("Homozygous");
		box.addElement("Negative");
		// A null selection keeps the cell blank until the user picks an outcome.
		box.setSelectedItem(null);
	}
	
	/**
	 * validates user entered values; every value is accepted
	 */
	@Override
	public boolean validate(String newValue) {
		return true;
	}
}
