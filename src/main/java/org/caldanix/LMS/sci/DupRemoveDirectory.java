/*
 * Derived cell pointing to the rmdup_sam subfolder of the sample directory; an empty sample
 * directory leaves the value unchanged.
 */
package org.caldanix.LMS.sci;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class DupRemoveDirectory extends TextCell {

	public DupRemoveDirectory() {
		inputs.put("SampleDirectory", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		String sampleDir = inputs.get("SampleDirectory").getValueAsString();
		if (sampleDir.equals("")) {
			return;
		}
		
		setValue(String.format("%s/rmdup_sam", sampleDir));
	}

}
