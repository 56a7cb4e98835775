/*
 * Derived cell that turns a lower genomic region's match index into a location number placed
 * before the gene start; an index of -1 clears the value.
 */
package org.caldanix.LMS.proteinprimer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class LPrimerLocation extends TextCell {

	public LPrimerLocation() {
		this("");
	}

	public LPrimerLocation(String val) {
		super(val);
		inputs.put("LowerGenomicRegion", null);
		inputs.put("GeneStart", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		DownRegion loc = (DownRegion)inputs.get("LowerGenomicRegion");
		int off = loc.getIndex();
		if (off == -1) {
			setValue("");
			return;
		}
		int ps = Integer.valueOf(inputs.get("GeneStart").getValueAsString());
		// GeneStart 1000, index 10, region length 300 give 1000 + 10 - 300 = 710.
		off += ps;
		off -= loc.getValueAsString().length();
		setValue(Integer.toString(off));
	}
}
