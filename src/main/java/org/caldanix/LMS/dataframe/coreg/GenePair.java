package org.caldanix.LMS.dataframe.coreg;

import java.util.Collection;

import org.caldanix.gene.model.Annotation;

/**
 * Two genes with the distance between their expression profiles and between them on the genome.
 * Pairs order by category, then by the two genes (in either order: (a,b) equals (b,a)).
 */
public class GenePair implements Comparable {
	public Annotation lowGene;
	public Annotation highGene;
	public String category;
	public double expDistance;
	public int genomicDistance;

	public GenePair(Annotation lowGene, Annotation highGene, String category, double expDistance, int genomicDistance) {
		this.lowGene = lowGene;
		this.highGene = highGene;
		this.category = category;
		this.expDistance = expDistance;
		this.genomicDistance = genomicDistance;
	}

	@Override
	public int compareTo(Object o) {
		GenePair other = (GenePair) o;
		int ret = category.compareTo(other.category);
		if (ret == 0) ret = first().compareTo(other.first());
		if (ret == 0) ret = second().compareTo(other.second());
		return ret;
	}

	private Annotation first() {
		return lowGene.compareTo(highGene) <= 0 ? lowGene : highGene;
	}

	private Annotation second() {
		return lowGene.compareTo(highGene) <= 0 ? highGene : lowGene;
	}

	public static double[] getExpDistance(Collection<GenePair> pairs) {
		double[] ret = new double[pairs.size()];
		int i = 0;
		for (GenePair pair : pairs) ret[i++] = pair.expDistance;
		return ret;
	}
}
