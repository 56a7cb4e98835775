/*
 * Derived cell building an alignment folder under the sequence directory named reference_count,
 * e.g. /seq, ref1 and 2 give /seq/ref1_2.
 */
package org.caldanix.LMS.sci;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class AlignmentDirectory  extends TextCell {

	public AlignmentDirectory() {
		inputs.put("SequenceDirectory",  null);
		inputs.put("Reference",  null);
		inputs.put("Count",  null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		String seqDir = inputs.get("SequenceDirectory").getValueAsString();
		// Any empty input returns early, keeping the previous value.
		if (seqDir.equals("")) {
			return;
		}
		
		String ref = inputs.get("Reference").getValueAsString();
		if (ref.equals("")) {
			return;
		}
		
		String count = inputs.get("Count").getValueAsString();
		if (count.equals("")) {
			return;
		}
		
		File dir = new File(seqDir, String.format("%s_%s", ref , count));
		this.setValue(dir.getPath());
	}
}
