/*
 * Holds three integer run settings (stage count, iteration count and burn-in count), taken either
 * from arguments or from XML element attributes.
 */
package org.caldanix.DAG.decomp;

import org.jdom2.Element;

public class Config {
	int burnIn;
	int iterations;
	int nStages;
	
	public Config(int nStages,int iterations, int burnIn) {
		this.burnIn = burnIn;
		this.iterations = iterations;
		this.nStages = nStages;
	}
	public Config(Element root) {
		// Integer.parseInt throws NumberFormatException if an attribute is missing or is not an
		// integer.
		this.burnIn = Integer.parseInt(root.getAttributeValue("burnIn"));
		this.iterations = Integer.parseInt(root.getAttributeValue("iterations"));
		this.nStages = Integer.parseInt(root.getAttributeValue("nStages"));
	}
	public int getNStages() {
		return this.nStages;
	}
	public int getBurnIn() {
		return this.burnIn;
	}
	public int getIterations() {
		return this.iterations;
	}

}
