/*
 * Derived cell naming the STAR_output_folder subfolder of the alignment directory; an empty
 * alignment directory leaves the value unchanged.
 */
package org.caldanix.LMS.sci;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class STARDirectory extends TextCell {

	public STARDirectory() {
		inputs.put("AlignDirectory", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		String align = inputs.get("AlignDirectory").getValueAsString();
		if (align.equals("")) {
			return;
		}
		
		File dir = new File(align, "STAR_output_folder");
		this.setValue(dir.getPath());
	}
}
