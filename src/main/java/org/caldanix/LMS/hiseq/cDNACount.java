/*
 * Fills the cell with the next count the HiSeq model gives for the row's cDNA_ID, each time an
 * input cell changes.
 */
package org.caldanix.LMS.hiseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.models.HiSeqModel;
import org.caldanix.spreadsheet.CellBase;

public class cDNACount extends IntegerCell {
	
	public cDNACount() {
		this("");
	}
	
	public cDNACount(String id) {
		super(id);
		inputs.put("cDNA_ID", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("cDNA_ID");
		if (base == null) {
			return;
		}
		
		String sample = base.getValueAsString();
		if (sample.equals("")) {
			return;
		}

		// This cast sits outside the try, so a model of another type throws here; only nextCount's
		// exceptions are caught.
		HiSeqModel hiseqModel = (HiSeqModel)getModel();
		int count = 0;
		try {
			count = hiseqModel.nextCount(sample, getRow());
		} catch (Exception exc) {
			exc.printStackTrace();
			return;
		}
		this.setValue(Integer.toString(count));
		this.unlock();
	}

}
