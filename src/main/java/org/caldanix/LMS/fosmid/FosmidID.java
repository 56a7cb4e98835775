/*
 * Derives a fosmid ID from its TransgeneID and Location input cells whenever they change.
 */
package org.caldanix.LMS.fosmid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class FosmidID extends TextCell {

	public FosmidID() {
		this("");
	}
	
	public FosmidID(String v) {
		super(v);
		inputs.put("TransgeneID", null);
		inputs.put("Location", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		// Both inputs must be bound before the first event arrives.
		String transgene = inputs.get("TransgeneID").getValueAsString();
		String location  = inputs.get("Location").getValueAsString();
		
		String newValue = null;
		// Transgene T1 with location A3 gives T1_A3, while an empty location or one starting with
		// p_wTRG5 leaves just T1.
		if (location.startsWith("p_wTRG5") || location.equals(""))
			newValue = transgene;
		else
			newValue = String.format("%s_%s", transgene, location);
		this.setValue(newValue);
	}
}
