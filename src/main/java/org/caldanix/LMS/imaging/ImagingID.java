/*
 * Joins the StrainID and ImagedCount input cells with an underscore whenever a change event
 * arrives.
 */
package org.caldanix.LMS.imaging;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class ImagingID extends TextCell {

	public ImagingID() {
		this("");
	}
	
	public ImagingID(String id) {
		super(id);
		inputs.put("StrainID", null);
		inputs.put("ImagedCount", null);
		
	}
	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("StrainID");
		if (base != null) {
			String strain = base.getValueAsString();
			base = inputs.get("ImagedCount");
			if (base != null) {
				String count = base.getValueAsString();
				// Empty values are not filtered out, so strain "S1" with an empty count gives
				// "S1_". An unset slot leaves the value unchanged.
				this.setValue(strain + "_" + count);
			}
		}

	}

}
