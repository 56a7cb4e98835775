/*
 * A list cell that offers four fixed strain entries with nothing selected at first; validate
 * accepts any value.
 */
package org.caldanix.LMS.cross;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

public class LineagingStrain extends ListCell {

	public LineagingStrain(){
		super(new DefaultComboBoxModel());
		DefaultComboBoxModel box = (DefaultComboBoxModel)getValue();
		box.addElement("RW10029");
		box.addElement("RW10026");
		box.addElement("RW10226");
		box.addElement("JIM113");
		// Clears the selection that the first addElement made automatically.
		box.setSelectedItem(null);
	}
	@Override
	public boolean validate(String newValue) {
		// allow anything to be set
		return true;
	}

}
