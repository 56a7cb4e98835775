/*
 * A fixed-valued node whose log conditional probability is zero.
 */
package org.caldanix.DAG;

public class Constant extends Node {

	public Constant(String nam,Object val) {
		super(nam,val);
	}


	@Override
	public double logConditionalProb() {
		return 0d;
	}

}
