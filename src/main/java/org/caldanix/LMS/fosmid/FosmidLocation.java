/*
 * Builds a location string from the Plate and Well input cells, recomputed on each change event.
 */
package org.caldanix.LMS.fosmid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class FosmidLocation extends TextCell {

	public FosmidLocation() {
		this("");
	}
	
	public FosmidLocation(String v) {
		super(v);
		inputs.put("Plate", null);
		inputs.put("Well", null);
	}
	@Override
	public void stateChanged(ChangeEvent ce) {
		String plate = inputs.get("Plate").getValueAsString();
		String well  = inputs.get("Well").getValueAsString();
		
		// The parts are joined with no separator, so plate P2 and well B7 give P2B7.
		String newValue = String.format("%s%s", plate,well);
		this.setValue(newValue);
		
		
	}

}
