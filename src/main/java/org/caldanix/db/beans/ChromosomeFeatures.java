package org.caldanix.db.beans;

import java.util.List;

/**
 * Features with data, ordered along each chromosome.
 */
public interface ChromosomeFeatures {
	public List<String> getSortedFeatures(String chromosome) throws Exception;
	public double[] getFeatureData(String feature);
}
