package org.caldanix.LMS.trace;

/**
 * The protein (fosmid) constructs of the gene in the source cell as a tree; shows the table of
 * its deepest rows, and getValue gives the tree.
 */
public class ProteinTrace extends PromoterTrace {

	public ProteinTrace() {
		tree = new ProteinTracerTree();
	}

	@Override
	TracerTree newTree(String gene) throws Exception {
		return new ProteinTracerTree(gene);
	}
}
