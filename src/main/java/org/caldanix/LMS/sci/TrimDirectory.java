/*
 * Derived cell naming the trimmed_fastq subfolder of the alignment directory; an empty alignment
 * directory leaves the value unchanged.
 */
package org.caldanix.LMS.sci;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class TrimDirectory  extends TextCell {

	public TrimDirectory() {
		inputs.put("AlignDirectory", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		String align = inputs.get("AlignDirectory").getValueAsString();
		if (align.equals("")) {
			return;
		}
		
		File dir = new File(align, "trimmed_fastq");
		this.setValue(dir.getPath());
	}
}
