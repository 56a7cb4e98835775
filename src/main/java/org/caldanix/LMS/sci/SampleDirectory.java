/*
 * Derived cell giving the sample's folder, .../sci/<SampleID>, on the shared single-cell volume;
 * an empty SampleID keeps the previous value.
 */
package org.caldanix.LMS.sci;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class SampleDirectory extends TextCell {

	public SampleDirectory() {
		inputs.put("SampleID", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String sampleID = inputs.get("SampleID").getValueAsString();
		if (sampleID.equals("")) {
			return;
		}
		
		setValue(String.format("/net/labshare/vol9/RNASeq/sci/%s", sampleID));
	}

}
