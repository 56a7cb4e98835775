/*
 * Derived cell naming a sample as date_plate from AcquiredDate and Plate, e.g. D and P3 give D_P3;
 * either input empty leaves the value unchanged.
 */
package org.caldanix.LMS.sci;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class SampleName extends TextCell{

	public SampleName() {
		inputs.put("AcquiredDate", null);
		inputs.put("Plate", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String plate = inputs.get("Plate").getValueAsString();
		if (plate.equals("")) {
			return;
		}
		
		String date = inputs.get("AcquiredDate").getValueAsString();
		if (date.equals("")) {
			return;
		}
		
		this.setValue(String.format("%s_%s", date, plate));
	}

}
