/*
 * Builds, once per instance, a map from operon ID to the annotated genes of that operon, read from
 * a bundled CSV resource and a GFF3 gene model. Only operons with at least two annotated genes are
 * kept, and each operon's genes are ordered along its strand. getGenePairs turns that ordered list
 * into adjacent pairs. operonDistanceStudy looks up each pair's expression rows, computes each
 * given distance measure, ranks each measure across all pairs, and prints one CSV line per pair.
 * Its output pass finds rows by a running counter, so it must skip exactly the pairs the computing
 * pass skipped.
 */
package org.caldanix.LMS.dataframe.coreg;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.math3.ml.distance.DistanceMeasure;
import org.apache.commons.math3.ml.distance.EuclideanDistance;
import org.apache.commons.math3.ml.distance.ManhattanDistance;
import org.apache.commons.math3.stat.ranking.NaturalRanking;
import org.caldanix.LMS.dataframe.FileDataFrame;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.DeadGenes;
import org.caldanix.gene.model.ModelFromGFF;

/**
 * 
 * Analysis of gene expression between genes in an operon
 *
 */
public class Operons 
{
	/**
	 * Keyed by the operon ID from the third CSV column. TreeMap iteration is sorted, so the two
	 * passes in operonDistanceStudy see the same operon order.
	 */
	TreeMap<String,List<Annotation>> operonMap = new TreeMap<String, List<Annotation>>();
	/**
	 * Gene ID, after any dead-ID remapping, to operon ID; a gene listed twice keeps the last
	 * operon read.
	 */
	TreeMap<String,String> wbGeneMap = new TreeMap<String,String>();

	/**
	 * Load the map between genes and operons
	 * @throws Exception
	 */
	public Operons() throws Exception
	{
		DeadGenes dead = new DeadGenes();
		File geneModel = new File("/net/labserver/vol9/References/WS245/AllWormBase.withTransposon.gff3");
		ModelFromGFF gff3 = new ModelFromGFF(geneModel);
		
		// Each CSV line gives the gene ID in column 0 and the operon ID in column 2.
		InputStream stream = this.getClass().getResourceAsStream("/org/caldanix/LMS/dataframe/coreg/OperonGenes.csv");
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line = reader.readLine();
		while (line != null)
		{
			String[] tokens = line.split(",");
			String wbGene = tokens[0];
			// Retired gene IDs are replaced by the ID they were merged into, so the gene model
			// lookup below can find them.
			if (dead.isDead(wbGene))
			{
				wbGene = dead.getMergedTo(wbGene);
			}
			String operon = tokens[2];
			wbGeneMap.put(wbGene, operon);
			List<Annotation> wbGeneList = operonMap.get(operon);
			// The list is created on an operon's first line even if none of its genes is
			// annotated, so some operons can end up empty; the filter below removes them.
			if (wbGeneList == null)
			{
				wbGeneList = new ArrayList<Annotation>();
				operonMap.put(operon, wbGeneList);
			}
			Annotation annot = gff3.getGeneAnnotation(wbGene);
			// Genes missing from the gene model are dropped, so operon sizes count only annotated
			// genes.
			if(annot != null)
			{
				wbGeneList.add(annot);
			}
			line = reader.readLine();
		}
		reader.close();
		
		// filter out operons with only one gene
		ArrayList<String> toRemove = new ArrayList<String>();
		for (String operon : operonMap.keySet())
		{
			if (operonMap.get(operon).size() < 2)
			{
				toRemove.add(operon);
			}
		}
		for (String operon : toRemove)
		{
			operonMap.remove(operon);
		}
		
		// sort by location on genome
		for (String operon : operonMap.keySet())
		{
			List<Annotation> wbGeneList = operonMap.get(operon);
			// Ascending start on the plus strand, descending otherwise, using the first argument's
			// strand; minus-strand starts 100, 500, 300 sort to 500, 300, 100.
			wbGeneList.sort(new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) 
				{
					Annotation a1 = (Annotation)o1;
					Annotation a2 = (Annotation)o2;
					if(a1.getStrand().equals("+"))
					{
						return Integer.compare(a1.getStart(), a2.getStart());
					}
					return -Integer.compare(a1.getStart(), a2.getStart());
				}});
		}
	}
	
	/**
	 * Sorted live view of the map's keys.
	 */
	public Set<String> getOperonIDs()
	{
		return operonMap.keySet();
	}
	
	/**
	 * Get the list of genes in the operon
	 * @param operonID
	 * @return
	 */
	public List<Annotation> getOperonGenes(String operonID)
	{
		// Null for an unknown ID or one dropped by the two-gene filter.
		return operonMap.get(operonID);
	}
	
	/**
	 * Get the neighboring genes on the chromosome in the operon
	 * @param operon
	 * @return
	 */
	public Annotation[][] getGenePairs(String operon)
	{
		List<Annotation> genes = getOperonGenes(operon);
		// n genes give n-1 overlapping pairs; genes A, B, C give [A,B] and [B,C]. Every kept
		// operon has at least two genes, so there is at least one pair.
		Annotation[][] ret = new Annotation[genes.size()-1][];
		for (int i=0; i<ret.length; i++)
		{
			ret[i] = new Annotation[2];
			ret[i][0] = genes.get(i);
			ret[i][1] = genes.get(i+1);
		}
		return ret;
	}
	
	/**
	 * Compute intra-operon distance measures for the gene expression data
	 * @param expData gene expression data, each row is a gene
	 * @param columnName header for the column containing gene names
	 * @param cols columns that have the expression data
	 * @param dist Distance measures to use (e.g. Euclidean, Manhattan)
	 * @throws Exception
	 */
	static void operonDistanceStudy(File expData, String columnName, int[] cols, 
			DistanceMeasure[] dist, String[] labels) throws Exception
	{
		PrintStream stream = System.out;
		FileDataFrame df = new FileDataFrame(expData);
		// Maps each value of the name column to its row indices; only the first row per gene is
		// used below.
		TreeMap<String, List<Integer>> indexMap = df.indexColumn(columnName);
		Operons operons = new Operons();
		List<double[]> distanceList = new ArrayList<double[]>();
		for(String operon : operons.getOperonIDs())
		{
			Annotation[][] genePairs = operons.getGenePairs(operon);
			for (int i=0; i<genePairs.length; i++)
			{
				String gene0 = genePairs[i][0].getGeneName();
				String gene1 = genePairs[i][1].getGeneName();
				List<Integer> rows0 = indexMap.get(gene0);
				List<Integer> rows1 = indexMap.get(gene1);
				Integer row0 = rows0 == null ? null : rows0.get(0);
				Integer row1 = rows1 == null ? null : rows1.get(0);
				// A pair is skipped, adding nothing to distanceList, when either gene has no row.
				if (row0 == null || row1 == null) continue;
				List<String> data0 = df.getRow(row0);
				List<String> data1 = df.getRow(row1);
				double[] x0 = new double[cols.length];
				double[] x1 = new double[cols.length];
				for (int j=0; j<cols.length; j++)
				{
					// cols index into the row's string cells; a non-numeric cell throws
					// NumberFormatException and stops the study.
					x0[j] = Double.valueOf(data0.get(cols[j]));
					x1[j] = Double.valueOf(data1.get(cols[j]));
				}
				double[] distances = new double[dist.length];
				for (int d=0; d<dist.length; d++)
				{
					// distances[d] holds measure dist[d], keeping the order of the measures array.
					distances[d] = dist[d].compute(x0, x1);
				}
				distanceList.add(distances);
			}
		}
		
		// rank the measures
		double[][] ranks = new double[dist.length][];
		// Each measure is ranked on its own across all pairs. NaturalRanking's defaults give ranks
		// 1 to n and average the ranks of tied values.
		for (int d=0; d<dist.length; d++)
		{
			double[] v = new double[distanceList.size()];
			for (int j=0; j<distanceList.size(); j++)
			{
				v[j] = distanceList.get(j)[d];
			}
			NaturalRanking ranking = new NaturalRanking();
			ranks[d] = ranking.rank(v);
		}
	
		// Output
		int op = 0;
		// Repeats the first pass's lookups and skip test so op stays equal to the pair's index in
		// distanceList.
		for(String operon : operons.getOperonIDs())
		{
			Annotation[][] genePairs = operons.getGenePairs(operon);
			for (int i=0; i<genePairs.length; i++)
			{
				String gene0 = genePairs[i][0].getGeneName();
				String gene1 = genePairs[i][1].getGeneName();
				List<Integer> rows0 = indexMap.get(gene0);
				List<Integer> rows1 = indexMap.get(gene1);
				Integer row0 = rows0 == null ? null : rows0.get(0);
				Integer row1 = rows1 == null ? null : rows1.get(0);
				if (row0 == null || row1 == null) continue;
				// Columns are operon, 1-based pair position, and the two gene names, then a
				// distance and scaled rank for each measure.
				stream.printf("%s,%d,%s,%s", operon,i+1,gene0,gene1);
				double[] distances = distanceList.get(op);
				for (int d=0; d<distances.length; d++)
				{
					// Rank divided by the pair count lies in (0,1]; the smallest of 4 distances
					// has rank 1 and prints 0.250.
					stream.printf(",%.3f,%.3f", distances[d],ranks[d][op]/distanceList.size());
				}
				stream.println();
				op++;
			}
		}
	}
	
	
	public static void main(String[] args) throws Exception
	{
		File data = new File("/net/labserver/vol2/home/labuser/FACS/FACS_AllGenes_RepAvg_Max1.csv");
		int[] cols = new int[35];
		// Uses the 35 columns at indices 2 through 36 as expression values.
		for (int i=0; i<35; i++) cols[i]=i+2;
		DistanceMeasure[] measures = new DistanceMeasure[]{new EuclideanDistance(), new ManhattanDistance()};
		String[] labels = new String[] {"Euclidean","Manhattan"};
		operonDistanceStudy(data, "CommonName", cols, measures, labels);
	}
}
