package org.caldanix.db.beans;

/**
 * Selects the features of a ChromosomeFeatures that a view keeps.
 */
public interface FeatureTester {
	public boolean test(String feature, ChromosomeFeatures data);
	public String getLabel();
}
