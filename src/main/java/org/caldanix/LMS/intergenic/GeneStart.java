/*
 * Shows the start coordinate of the gene region from the source cell's Intergenic.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.db.beans.ChromosomeRegion;

public class GeneStart extends IntegerCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		IntergenicCell source = (IntergenicCell)ce.getSource();
		Intergenic intergenic = (Intergenic)source.getValue();
		ChromosomeRegion region = intergenic.getGeneRegion();
		// The integer is turned into text because the value is set through the string form.
		this.setValue(Integer.toString(region.getStart()));
	}

}
