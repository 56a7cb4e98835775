/*
 * Shows the DNA sequence of the lower region of the Intergenic carried by the source cell.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.beans.ChromosomeRegion;

public class DownRegion extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		// The event source must be an IntergenicCell whose value is an Intergenic.
		IntergenicCell source = (IntergenicCell)ce.getSource();
		Intergenic intergenic = (Intergenic)source.getValue();
		ChromosomeRegion lower = intergenic.getLowerRegion();
		this.setValue(lower.getDNASequence());
	}

}
