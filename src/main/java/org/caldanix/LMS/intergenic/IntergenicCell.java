package org.caldanix.LMS.intergenic;

import org.caldanix.LMS.TextCell;

/**
 * The gene of an intergenic row (by WBGene, CGC or sequence name); getValue gives its Intergenic.
 * A gene with no place on a chromosome is kept but notifies no one.
 */
public class IntergenicCell extends TextCell {

	Intergenic intergenic;

	@Override
	public boolean setValue(Object obj, boolean notify) {
		intergenic = null;
		String gene = obj == null ? "" : obj.toString().trim();
		if (!gene.isEmpty()) {
			try {
				intergenic = new Intergenic(gene);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
		return super.setValue(obj, notify && intergenic != null);
	}

	@Override
	public Object getValue() {
		return intergenic;
	}
}
