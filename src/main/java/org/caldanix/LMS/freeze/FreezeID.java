/*
 * Names a freeze by joining its StrainID and FreezeNo input cells with an underscore, recomputed
 * on each change.
 */
package org.caldanix.LMS.freeze;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class FreezeID extends TextCell  {

	public FreezeID() {
		this("");
	}
	
	public FreezeID(String id) {
		super(id);
		inputs.put("StrainID", null);
		inputs.put("FreezeNo", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("StrainID");
		if (base == null) return;
		String strainId = base.getValueAsString();
		
		base = inputs.get("FreezeNo");
		if (base == null) return;
		String freezeNo = base.getValueAsString();
		
		// If either input is unbound or empty, the old value stays unchanged; S12 and 3 give
		// S12_3.
		if (strainId.equals("") || freezeNo.equals("")) return;
		setValue(strainId+"_"+freezeNo);
	}


}
