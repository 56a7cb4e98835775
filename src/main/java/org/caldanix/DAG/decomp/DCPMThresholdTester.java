/*
 * Accepts a gene when any value in its UnifiedResult data is at or above the threshold. setResult
 * and setThreshold must be called before test, and a gene with an empty data array is rejected.
 */
package org.caldanix.DAG.decomp;

import org.caldanix.utils.Tester;

public class DCPMThresholdTester implements Tester {

	public boolean test(Object item) {
		String gene = (String) item;
		double[] v = this.result.getGeneData(gene);
		boolean ret = false;
		for (int i=0;i<v.length;i++) {
			if (v[i] >= this.threshold) {
				ret = true;
			}
		}
		return ret;
	}

	public void setThreshold(Object value) {
		this.threshold = ((Double) value).doubleValue();
	}

	public void setResult(Object value) {
		this.result = (UnifiedResult) value;
	}

	UnifiedResult result;
	double threshold;
}
