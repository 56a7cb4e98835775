/*
 * Combines the cDNA_ID and Count input cells into an identifier of the form HiSeq_<id>_<count>. It
 * reads both inputs again on every change, whichever cell sent the event.
 */
package org.caldanix.LMS.hiseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class HiSeqID extends TextCell {
	
	public HiSeqID() {
		this("");
	}
	
	public HiSeqID(String id) {
		super(id);
		inputs.put("cDNA_ID", null);
		inputs.put("Count", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("cDNA_ID");
		if (base != null) {
			String id = base.getValueAsString();
			base = inputs.get("Count");
			if (base != null) {
				String number = base.getValueAsString();
				// Both inputs must be set and non-empty. ID "c12" and count "3" give
				// "HiSeq_c12_3"; otherwise the value stays as it was.
				if (!id.equals("") && !number.equals("")) {
					setValue(String.format("HiSeq_%s_%s", id, number));
				}
			}
		}
	}

}
