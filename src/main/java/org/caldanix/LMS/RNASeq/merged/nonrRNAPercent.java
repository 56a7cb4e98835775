/*
 * Double cell giving transcriptome reads minus rRNA reads as a percentage of TotalReads, to three
 * decimals; it is set to null while any of the three inputs is blank.
 */
package org.caldanix.LMS.RNASeq.merged;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class nonrRNAPercent extends DoubleCell {

	public nonrRNAPercent() {
		inputs.put("XomeReads", null);
		inputs.put("rRNAReads", null);
		inputs.put("TotalReads", null);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		// XomeReads - rRNAReads / TotalReads as percent	
		String xs = inputs.get("XomeReads").getValueAsString();
		if (xs.equals("")) {
			this.setValue(null);
			return;
		}
		double x = (double)Integer.valueOf(xs); 
		String rs = inputs.get("rRNAReads").getValueAsString();
		if (rs.equals("")) {
			this.setValue(null);
			return;
		}
		double r = (double)Integer.valueOf(rs); 
		String ds = inputs.get("TotalReads").getValueAsString();
		if (ds.equals("")) {
			this.setValue(null);
			return;
		}
		double d = (double)Integer.valueOf(ds);
		
		// E.g. XomeReads 1000, rRNAReads 200 and TotalReads 4000 give 100 × 800 / 4000 = "20.000";
		// counts go through Integer.valueOf, so non-integer text throws.
		this.setValue(String.format("%.3f", 100.0 * (x-r)/d));
	}

}
