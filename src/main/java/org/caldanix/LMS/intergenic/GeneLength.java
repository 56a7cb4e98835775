/*
 * Computes the gene's length from its region coordinates, counting both end positions.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.db.beans.Gene;

public class GeneLength extends IntegerCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		IntergenicCell source = (IntergenicCell)ce.getSource();
		Intergenic intergenic = (Intergenic)source.getValue();
		Gene gene = intergenic.getGene();
		// The count includes both ends: start 100 and end 250 give 1 + 250 - 100 = 151.
		this.setValue(Integer.toString(1 + gene.getRegion().getEnd() - gene.getRegion().getStart()));
	}

}
