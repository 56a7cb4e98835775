package org.caldanix.DAG.changepoints;

/**
 * A TreeOnset has the information of a ChangePoint plus an additional experession ratio
 */
public class TreeOnset extends TreeChangePoint
{
	/**
	 * Mean over embryos of the leaf's max expression divided by the embryo's max expression.
	 */
	double expRatio;
	public TreeOnset(String cell, double time, double prob, double expRatio)
	{
		super(cell, time, prob);
		this.expRatio = expRatio;
	}

}
