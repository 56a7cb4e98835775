/*
 * Derived cell joining the RescueID and Count inputs with an underscore, e.g. R12 and 3 give
 * R12_3.
 */
package org.caldanix.LMS.rescue;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class IntegrationID extends TextCell {

	public IntegrationID() {
		this("");
	}
	
	public IntegrationID(String id) {
		super(id);
		
		inputs.put("RescueID", null);
		inputs.put("Count", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		
		CellBase base = inputs.get("RescueID");
		// If either input is not linked, the value is left unchanged rather than throwing.
		if (base != null) {
			String nonred = base.getValueAsString();
			base = inputs.get("Count");
			if (base != null) {
				String count = base.getValueAsString();
				setValue(nonred + "_" + count);
			}
		}
	}

}
