/*
 * Measures the span from the lower region's start to the higher region's end, counting both ends.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class Size extends IntegerCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		IntergenicCell source = (IntergenicCell)ce.getSource();
		Intergenic intergenic = (Intergenic)source.getValue();
		int s = intergenic.getLowerRegion().getStart();
		int e = intergenic.getHigherRegion().getEnd();
		// Lower start 1000 and higher end 1999 give 1 + 1999 - 1000 = 1000.
		setValue(Integer.toString(1+e-s));
	}
}
