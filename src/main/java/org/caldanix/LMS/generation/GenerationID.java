/*
 * Builds a generation ID by joining the CrossID and Generation inputs with an underscore whenever
 * an input changes.
 */
package org.caldanix.LMS.generation;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class GenerationID extends TextCell  {

	public GenerationID() {
		this("");
	}
	
	public GenerationID(String id) {
		super(id);
		inputs.put("CrossID", null);
		inputs.put("Generation", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("CrossID");
		if (base == null) return;
		String cross = base.getValueAsString();
		
		base = inputs.get("Generation");
		if (base == null) return;
		String gen = base.getValueAsString();
		
		// Unbound or empty inputs leave the value alone; C5 and F2 give C5_F2.
		if (cross.equals("") || gen.equals("")) return;
		setValue(cross+"_"+gen);
	}


}
