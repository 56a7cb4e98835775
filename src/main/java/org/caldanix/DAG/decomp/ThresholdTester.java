package org.caldanix.DAG.decomp;

import org.caldanix.db.beans.ChromosomeFeatures;
import org.caldanix.db.beans.FeatureTester;

/**
 * 
 * Tester that checks if the features data has data more than a set threshold.
 * 
 *
 */

public class ThresholdTester implements FeatureTester {
	
	/**
	 * Stops at the first value that reaches the threshold. An empty array gives false.
	 */
	public boolean test(String feature,ChromosomeFeatures data) {
		double[] v = data.getFeatureData(feature);
		boolean ret = false;
		for (int i=0;i<v.length;i++) {
			if (v[i] >= this.threshold) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	public void setThreshold(Object value) {
		this.threshold = (Double)value;
	}
	/**
	 * Shows the threshold with two decimals, e.g. 0.5 gives "0.50".
	 */
	public String getLabel() {
		return String.format("%.2f",this.threshold);
	}
	double threshold;

}
