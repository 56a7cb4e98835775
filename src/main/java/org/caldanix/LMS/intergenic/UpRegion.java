/*
 * Shows the DNA sequence of the higher region of the Intergenic carried by the source cell.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.beans.ChromosomeRegion;

public class UpRegion extends TextCell {
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		IntergenicCell source = (IntergenicCell)ce.getSource();
		// The event source must be an IntergenicCell whose value is an Intergenic.
		Intergenic intergenic = (Intergenic)source.getValue();
		ChromosomeRegion higher = intergenic.getHigherRegion();
		this.setValue(higher.getDNASequence());
	}

}
