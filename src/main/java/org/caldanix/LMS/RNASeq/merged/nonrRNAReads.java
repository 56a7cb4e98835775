/*
 * Integer cell holding XomeReads minus rRNAReads, or null while either input is blank.
 */
package org.caldanix.LMS.RNASeq.merged;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class nonrRNAReads extends IntegerCell {

	public nonrRNAReads() {
		inputs.put("XomeReads", null);
		inputs.put("rRNAReads", null);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		// XomeReads - rRNAReads
		String xs = inputs.get("XomeReads").getValueAsString();
		if (xs.equals("")) {
			this.setValue(null);
			return;
		}
		int x = Integer.valueOf(xs); 
		String rs = inputs.get("rRNAReads").getValueAsString();
		if (rs.equals("")) {
			this.setValue(null);
			return;
		}
		int r = Integer.valueOf(rs); 
		// E.g. 1000 and 200 give "800"; the result is negative when rRNAReads exceeds XomeReads,
		// and plain int arithmetic is used.
		this.setValue(String.format("%d", x-r));
	}

}
