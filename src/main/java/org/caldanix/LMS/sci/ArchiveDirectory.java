/*
 * Derived cell giving a sample's archive folder on the shared volume: the sample folder, then
 * platform_count, e.g. S1, MiSeq and 2 give .../sci/S1/MiSeq_2.
 */
package org.caldanix.LMS.sci;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ArchiveDirectory extends TextCell {

	public ArchiveDirectory() {
		inputs.put("SampleID", null);
		inputs.put("Platform", null);
		inputs.put("Count", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String sampleID = inputs.get("SampleID").getValueAsString();
		// Any empty input returns early, keeping the old value.
		if (sampleID.equals("")) {
			return;
		}
		
		String platform = inputs.get("Platform").getValueAsString();
		if (platform.equals("")) {
			return;
		}
		
		String count = inputs.get("Count").getValueAsString();
		if (count.equals("")) {
			return;
		}
		
		setValue(String.format("/net/labshare/vol9/RNASeq/sci/%s/%s_%s", sampleID, platform, count));
	}
	

}
