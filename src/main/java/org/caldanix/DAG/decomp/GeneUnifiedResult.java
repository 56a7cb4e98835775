/*
 * Lists the genes on a chromosome that have data in the inherited map. They keep the order
 * returned by Gene.getGenesOnChromosome. getFeatureData returns null for a name with no entry.
 */
package org.caldanix.DAG.decomp;

import java.util.ArrayList;
import java.util.List;

import org.caldanix.db.beans.ChromosomeFeatures;
import org.caldanix.db.beans.Gene;

public class GeneUnifiedResult extends UnifiedResult implements ChromosomeFeatures {
	public GeneUnifiedResult() throws Exception {
		super();
	}
	public List<String> getSortedFeatures(String chromosome) throws Exception {
		ArrayList<String> ret = new ArrayList<String>();
		ArrayList<Gene> genes = Gene.getGenesOnChromosome(chromosome);
		for (Gene gene : genes) {
			double[] data = this.map.get(gene.getSequenceName());
			// Genes without a data entry are left out, so every returned name has non-null feature
			// data.
			if (data != null) {
				ret.add(gene.getSequenceName());
			}
		}
		return ret;
	}

	public double[] getFeatureData(String feature) {
		return map.get(feature);
	}

}
