package org.caldanix.DAG.changepoints;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;
import org.caldanix.expression.ExpressionTimeSeries;

/**
 * This class represents a detected change point of the expression from a gene in a lineage tree.
 */
public class TreeChangePoint
{
	String cell;
	double time;
	double prob;
	
	/**
	 * Constructor
	 * @param cell name of cell
	 * @param time change point 
	 * @param prob probability of this change point
	 */
	public TreeChangePoint(String cell, double time, double prob)
	{
		this.cell = cell;
		this.time = time;
		this.prob = prob;
	}
	
	/**
	 * Find the most proximal change point in a Sulston lineage tree
	 * @param cell leaf cell at beginning of search
	 * @param probThreshold number from 0 to 1 that is probability threshold to more towards the root from the beginning
	 * @param run change point run
	 * @return the most proximal change point
	 */
	public static TreeChangePoint mostProximal(EmbryoCell cell, double probThreshold, ChangePointRun run)
	{
		// Start with this cell's own change point; any change point found on the parent path
		// replaces it. The result comes from the ancestor nearest the root that has one at this
		// threshold, else from this cell, else null.
		TreeChangePoint ret = run.getChangePoint(cell.getName(), probThreshold);
		EmbryoCell parent = cell.getParentCell();
		if (parent != null)
		{
			TreeChangePoint parentCP = mostProximal(parent, probThreshold, run);
			if (parentCP != null)
			{
				ret = parentCP;
			}
		}
		
		return ret;
	}
	/**
	 * Generate definitions of onsets for all plasmids for the latest run
	 * @param sulston The Sulston embryo that will carry the lineage information
	 * @param sulstonLeafCells the leaf cells of Sulston to be identified
	 * @param threshold probability threshold for acceptance of onsets
	 * @return Map by gene and then cell name of Sulston leaf cell onsets
	 * @throws Exception
	 */
	public static Map<String, Map<String,TreeOnset>> plasmidOnsets(SulstonEmbryo sulston, EmbryoCell[] sulstonLeafCells, double threshold) throws Exception
	{
		// Genes are kept in a TreeMap, so main prints genes in sorted order. A later run with the
		// same gene replaces the earlier entry.
		List<ChangePointRun> runs = ChangePointRun.latestPlasmidRuns();
		TreeMap<String,Map<String,TreeOnset>> ret = new TreeMap<>();
		for (ChangePointRun run : runs)
		{
			ArrayList<SeriesEmbryo> embryoList = new ArrayList<>();
			for (String series : run.getSeriesList())
			{
				SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
				sulston.sulstonize(embryo);
				embryoList.add(embryo);
			}
			TreeMap<String,TreeOnset> cellMap = new TreeMap<>();
			for (EmbryoCell sulstonLeafCell : sulstonLeafCells)
			{
				TreeOnset onset = leafOnset(sulstonLeafCell, threshold, embryoList, run);
				if (onset != null)
				{
					cellMap.put(sulstonLeafCell.getName(), onset);
				}
			}
			
			// A gene is added even when no leaf has an onset, so main still prints a row of zeros
			// for it.
			ret.put(run.getGene(), cellMap);
		}
		
		return ret;
	}
	
	public double getTime()
	{
		return time;
		
	}
	public String getCell() {
		return cell;
	}
	public static TreeOnset leafOnset(EmbryoCell sulstonLeaf, double thresh, List<SeriesEmbryo> embryoList, ChangePointRun run) throws Exception
	{
		ArrayList<EmbryoCell> sulstonAncestors = sulstonLeaf.getAncestorsInclusive();
		Map cpMap = run.getChangePoints(thresh);
		boolean isOnset = true;
		double avgRatio = 0.0;
		// A leaf is an onset only if every embryo agrees. The first embryo that rejects it stops
		// the loop.
		for (SeriesEmbryo embryo : embryoList)
		{
			// first find the most recent ancestor of the input Sulston leaf cell that is a leaf cell in this instance of embryo
			double minExp = embryo.minExpression();
			double maxExp = embryo.maxExpression();
			// Scans the ancestor list from its last entry toward its first, and uses the first
			// that is a leaf in this embryo. If an embryo has no such cell, isOnset is unchanged
			// and nothing is added to avgRatio.
			for (int i=sulstonAncestors.size()-1; i>=0; --i)
			{
				EmbryoCell sulstonAncestor = sulstonAncestors.get(i);
				EmbryoCell embryoLeaf = embryo.getCell(sulstonAncestor.getName());
				if (embryoLeaf != null && embryoLeaf.isLeaf())
				{
					// at this point we are processing the location in this instance of embryo that corresponds to a leaf cell in Sulston.
					// The segments of this leaf cell's expression, split at the change points, decide whether it is an onset,
					// and the ratio of its max expression to the embryo's max expression is accumulated.
					// The embryo's min expression is used as the min for the log expression.
					
					ExpressionTimeSeries timeSeries = ExpressionTimeSeries.factory(embryoLeaf, "zblot");
					CP_Segment[] segs = ChangePointRun.changePointSegments(timeSeries.getLogAll(minExp), embryoLeaf, cpMap);
					double leafMaxExp = timeSeries.getMax();
					// For example, a leaf max of 200 in an embryo whose max is 400 adds 0.5.
					avgRatio += leafMaxExp/maxExp;
					isOnset = segmentsHaveOnset(segs);
					break;
				}
			}
			if (!isOnset)
			{
				break;
			}
		}
		
		if (isOnset)
		{
			TreeChangePoint treeCP = mostProximal(sulstonLeaf, thresh, run);
			if (treeCP != null)
			{
				// The sum is divided by all embryos, including ones that had no matching leaf.
				// Ratios 0.5 and 0.3 give 0.4. An empty embryo list leaves isOnset true and gives
				// 0.0/0, which is NaN.
				return new TreeOnset(treeCP.cell, treeCP.time, treeCP.prob, avgRatio/embryoList.size());
			}
		}
		
		return null;
	}
	
	/**
	 * Onset rule. There must be at least two segments, and the second slope must be positive and
	 * at least the first. Slopes 0.1 then 0.3 pass; 0.3 then 0.1 fail.
	 */
	public static boolean segmentsHaveOnset(CP_Segment[] segs)
	{
		// make sure there are at least 2 regression segments and that the 2nd has a positive slope that is not less than that of the first
		boolean isOnset = true;
		if (segs.length >= 2)
		{
			double firstSlope = segs[0].reg.getSlope();
			double secondSlope = 0.0;
			try
			{
				// If this throws, secondSlope stays 0.0, so the check below rejects the onset.
				secondSlope = segs[1].reg.getSlope();
			}
			catch (Exception exc)
			{
			}
			if (secondSlope <= 0.0 || secondSlope < firstSlope)
			{
				isOnset = false;
			}
		}
		else
		{
			isOnset = false;
		}
		
		return isOnset;
	}
	
	/**
	 * args: lineage cell name, probability threshold, and optionally an output file path.
	 * Otherwise output goes to standard out.
	 */
	public static void main(String[] args) throws Exception
	{
		PrintStream stream = System.out;
		
		if (args.length > 2)
		{
			stream = new PrintStream(args[2]);
		}
		
		SulstonEmbryo sulston = new SulstonEmbryo(MySql.getMySql());
		String lineage = args[0];
		EmbryoCell lineageCell = sulston.getEmbryo().getCell(lineage);
		EmbryoCell[] leaves = lineageCell.getLeaves();
		double threshold = Double.valueOf(args[1]);
		
		Map<String,Map<String,TreeOnset>> onsets = plasmidOnsets(sulston, leaves, threshold);
		stream.print("Gene");
		for (EmbryoCell cell : leaves)
		{
			// Each leaf gets two columns: onset time and expression ratio.
			stream.printf("\t%s\t%s", cell.getName(), cell.getName());
		}
		stream.println();
		for (String gene : onsets.keySet())
		{
			stream.printf("%s", gene);
			Map<String,TreeOnset> onsetMap = onsets.get(gene);
			
			for (EmbryoCell leaf : leaves)
			{
				TreeOnset onset = onsetMap.get(leaf.getName());
				if (onset != null)
				{
					stream.printf("\t%.2f\t%.2f", onset.time, onset.expRatio);
					
				}
				else
				{
					// Leaves without an accepted onset have no map entry and print as 0.00, 0.00.
					stream.printf("\t%.2f\t%.2f", 0.0, 0.0);
				}
			}
			stream.println();
		}
				
	}
}
