/*
 * A node with a log conditional probability of negative infinity, which makes any blanket sum that
 * includes it impossible.
 */
package org.caldanix.DAG;

import org.caldanix.DAG.models.Model;

public class Impossible extends Node {

	public Impossible(Model model) {
		super("Impossible",null, model);
	}

	@Override
	public double logConditionalProb() throws Exception {
		return Double.NEGATIVE_INFINITY ;
	}

}
