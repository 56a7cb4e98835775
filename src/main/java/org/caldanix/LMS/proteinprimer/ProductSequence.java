/*
 * Joins three named input cells into one text value whenever a change event arrives; the
 * constructor registers the input keys and stateChanged reads them and stores the result.
 */
package org.caldanix.LMS.proteinprimer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ProductSequence extends TextCell {

	public ProductSequence() {
		this("");
	}

	public ProductSequence(String val) {
		super(val);
		// Keys start as null, so each must hold a cell before stateChanged runs.
		inputs.put("HigherGenomicRegion", null);
		inputs.put("LowerGenomicRegion", null);
		inputs.put("GeneSequence", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String higherRegion = inputs.get("HigherGenomicRegion").getValueAsString();
		String lowerRegion = inputs.get("LowerGenomicRegion").getValueAsString();
		String geneSeq = inputs.get("GeneSequence").getValueAsString();
		// The lower region comes first, then the gene sequence, then the higher region.
		StringBuilder sb = new StringBuilder();
		sb.append(lowerRegion);
		sb.append(geneSeq);
		sb.append(higherRegion);
		// For example, lower "AC", gene "ATG" and higher "GT" give "ACATGGT".
		setValue(sb.toString());
	}
}
