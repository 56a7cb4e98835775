/*
 * Derived cell that places a higher genomic region's match index just after the gene end to give a
 * location number; an index of -1 clears the value instead.
 */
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
		if (off == -1) {
			setValue("");
			return;
		}
		// GeneEnd must hold an integer string, or Integer.valueOf throws.
		int ge = Integer.valueOf(inputs.get("GeneEnd").getValueAsString());
		// The region starts after the gene: GeneEnd 2000 and index 5 give 2006.
		off = ge + 1 + off;
		setValue(Integer.toString(off));
	}
}
