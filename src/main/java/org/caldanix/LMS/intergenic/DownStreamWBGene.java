/*
 * Shows the WBGene identifier of the lower gene of the Intergenic held by the source
 * IntergenicCell.
 */
package org.caldanix.LMS.intergenic;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.mysql.WBGeneAnnotation;

public class DownStreamWBGene extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		IntergenicCell source = (IntergenicCell)ce.getSource();
		Intergenic intergenic = (Intergenic)source.getValue();
		WBGeneAnnotation lower = intergenic.getLowerGene();
		// When there is no lower gene, the previous identifier stays.
		if (lower != null) {
			setValue(lower.getWBGene());
		}
	}

}
