package org.caldanix.LMS.trace;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * The promoter (plasmid) constructs of the gene in the source cell as a tree; shows the table
 * of its deepest rows, and getValue gives the tree.
 */
public class PromoterTrace extends TextCell {

	TracerTree tree = new PromoterTracerTree();

	@Override
	public void stateChanged(ChangeEvent ce) {
		String gene = ((CellBase)ce.getSource()).getValueAsString();
		try {
			tree = newTree(gene);
			setValue(tree.getDeepestTable());
		}
		catch(Exception exc) {
			exc.printStackTrace();
			tree = new PromoterTracerTree();
			setValue(tree.getDeepestTable());
		}
	}

	TracerTree newTree(String gene) throws Exception {
		return new PromoterTracerTree(gene);
	}

	@Override
	public Object getValue() {
		return tree;
	}
}
