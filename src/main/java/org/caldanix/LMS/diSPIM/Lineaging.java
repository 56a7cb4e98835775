/*
 * A list cell offering GFP and mCherry. pipelineCode maps these to 0 and 1, and mvrCode maps them
 * to 1 and 2. Both return null for any other value.
 */
package org.caldanix.LMS.diSPIM;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.LMS.ListCell;

/**
 * 
 * Type of lineaging to run
 *
 */
public class Lineaging extends ListCell {
	
	public Lineaging()
	{
		DefaultComboBoxModel m = (DefaultComboBoxModel)this.getValue();
		m.addElement("GFP");
		m.addElement("mCherry");
		// Starts with nothing selected, so both codes are null until a choice is made.
		m.setSelectedItem(null);
	}
	
	@Override
	public boolean validate(String newValue) {
		return true;
	}
	
	public Integer pipelineCode()
	{
		Integer ret = null;
		String v = this.getValueAsString();
		if (v.equals("GFP")) ret = 0;
		else if (v.equals("mCherry")) ret = 1;
		return ret;
	}
	
	public Integer mvrCode()
	{
		Integer pipe = pipelineCode();
		if (pipe == null) return null;
		return pipe+1;
	}
}
