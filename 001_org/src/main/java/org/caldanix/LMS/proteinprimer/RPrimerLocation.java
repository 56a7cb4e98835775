package org.caldanix.LMS.proteinprimer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class RPrimerLocation extends TextCell {

	public RPrimerLocation() {
		this("");
	}

	public RPrimerLocation(String val) {
		super(val);
		inputs.put("HigherGenomicRegion", null);
		inputs.put("GeneEnd", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		UpRegion loc = (UpRegion)inputs.get("HigherGenomicRegion");
		int off = loc.getIndex();
		// An index of -1 clears the location.
		if (off == -1) {
			setValue("");
			return;
		}
		int ge = Integer.valueOf(inputs.get("GeneEnd").getValueAsString());
		// No region length is subtracted here: GeneEnd 2000 plus index 5 gives 2005.
		off = ge + off;
		setValue(Integer.toString(off));
	}
}
