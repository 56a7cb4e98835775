/*
 * Builds region-level features by sliding fixed-width windows along each chromosome and averaging
 * the data of the genes that start inside each window. Each region is named after its first gene.
 * setWidth must be called before init, and the accessors read only the two maps that init fills.
 */
package org.caldanix.DAG.decomp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.caldanix.DAG.views.CorrelationDistributionFrame;
import org.caldanix.db.beans.ChromosomeFeatures;
import org.caldanix.db.beans.Gene;

public class GenomicRegionUnifiedResult extends UnifiedResult implements ChromosomeFeatures {
	public GenomicRegionUnifiedResult() throws Exception {
		
	}

	/**
	 * A failure at any point is printed, and it leaves chromoMap and featureMap filled only up to
	 * that point.
	 */
	public void init() {
		try {
			for (String chromo : CorrelationDistributionFrame.chromosomes) {
				ArrayList<String> features = new ArrayList<String>();
				this.chromoMap.put(chromo, features);
				List<Gene> genes = Gene.getGenesOnChromosome(chromo);
				// A chromosome without genes keeps an empty feature list.
				if (genes.isEmpty()) {
					continue;
				}
				Gene lastGene = genes.get(genes.size()-1);
				int index = 0;
				// Windows start at position 1 and run until they pass the end of the last gene in
				// the list. Width must be positive, because start advances by width each pass.
				for (int start=1;start<lastGene.getRegion().getEnd();) {
					int end = start+this.width-1;
					ArrayList<Gene> regionGenes = new ArrayList<Gene>();
					// index carries over between windows, and the loop stops at the first gene
					// outside the current window. This relies on the genes being ordered by start
					// position.
					while (index < genes.size()) {
						Gene currentGene = genes.get(index);
						// Genes with no data are skipped, so they never join or end a region.
						if ( this.map.get(currentGene.getSequenceName()) == null) {
							++index;
							continue;
						}
						int geneStart = currentGene.getRegion().getStart();
						// Membership uses only the gene start, so a gene that ends past the window
						// still counts in this window.
						if (start <= geneStart && geneStart <= end) {
							regionGenes.add(currentGene);
							++index;
						} else {
							break;
						}
					}
					if (!regionGenes.isEmpty()) {
						// the region value is the average of the data of the genes in the region
						String name = regionGenes.get(0).getSequenceName();
						double[] data =  this.map.get(name);
						double[] sum = new double[data.length];
						for (int i=0;i<sum.length;i++) {
							sum[i] = data[i];
						}
						// For example, with width 1000, genes starting at 200 and 800 with data
						// {2,4} and {4,8} form region 1–1000 with value {3,6}.
						for (int g=1;g<regionGenes.size();g++) {
							data = this.map.get(regionGenes.get(g).getSequenceName());
							for (int i=0;i<sum.length;i++) {
								sum[i] += data[i];
							}
						}
						
						for (int i=0;i<sum.length;i++) {
							sum[i] /= regionGenes.size();
						}
						
						this.featureMap.put(name,sum);
						features.add(name);
					}
					// Windows touch without overlapping: 1–1000 is followed by 1001–2000.
					start = end + 1;
				}
				
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	/**
	 * Returns null for a chromosome that init did not see.
	 */
	public List<String> getSortedFeatures(String chromosome) throws Exception {
		return this.chromoMap.get(chromosome);
	}

	public double[] getFeatureData(String feature) {
		return this.featureMap.get(feature);
	}

	/**
	 * The value must be an Integer, or a ClassCastException is thrown.
	 */
	public void setWidth(Object value) {
		this.width = ((Integer) value).intValue();
	}

	int width;
	HashMap<String,List<String>> chromoMap = new HashMap<String,List<String>>();
	HashMap<String,double[]> featureMap = new HashMap<String,double[]>();
}
