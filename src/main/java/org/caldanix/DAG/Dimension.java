/*
 * A derived node that holds the size of its parent's value: 1 for a Double, otherwise the length
 * of a double[]. No value is computed until update runs.
 */
package org.caldanix.DAG;

import org.caldanix.DAG.models.Model;

public class Dimension extends Function {
	
	Node parent;
	
	public Dimension(String nam,Model model,Node par) {
		super(nam,model,par);
		parent = par;
	}

	@Override
	public void update() {
		if (parent.getValue() instanceof Double) {
			this.setValue(new Integer(1));
		} else {
			double[] v = (double[])parent.getValue();
			setValue(new Integer(v.length));
		}
	}

}
