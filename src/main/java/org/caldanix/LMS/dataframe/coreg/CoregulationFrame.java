/*
 * Compares how similar the expression of neighbouring protein-coding genes is with that of random
 * gene pairs, and charts the result. The static distanceMap builds per-chromosome interval trees
 * from a GFF3 model and drops genes nested inside another gene. It then pairs each analysed gene
 * with its nearest neighbour on either side, classifies each pair by shared operon or strand
 * orientation, and adds 10,000 random same-chromosome pairs. Each pair carries the Euclidean
 * distance between the two genes' data rows and their genomic gap. Frame instances render that
 * category-to-pairs map as histograms, box plots or scatter plots, and main also runs t-tests
 * between categories.
 */
package org.caldanix.LMS.dataframe.coreg;

import htsjdk.samtools.util.Interval;
import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.commons.math3.ml.distance.EuclideanDistance;
import org.apache.commons.math3.stat.inference.TTest;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.LMS.dataframe.DataSet;
import org.caldanix.LMS.dataframe.investigator.Investigation;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.ModelFromGFF;

public class CoregulationFrame extends JFrame {

	/**
	 * Dataset name, shown in each histogram title.
	 */
	String label;
	/**
	 * Maps each category name to its pairs, as built by distanceMap; the TreeMap keeps categories
	 * in alphabetical order, and that order sets the order of charts and tabs.
	 */
	TreeMap<String,TreeSet<GenePair>> distanceMap;
	
	public CoregulationFrame(String label,TreeMap<String,TreeSet<GenePair>> distanceMap){
		this.label = label;
		this.distanceMap = distanceMap;
	}
	
	/**
	 * Stacks one scatter chart per category vertically; pairs with a gap of zero or less are left
	 * out because log10 is undefined there, and a gap of 1000 bases plots at x = 3.
	 */
	public void asScatter(){
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		for (String category : distanceMap.keySet()){
			XYSeriesCollection collect = new XYSeriesCollection();
			XYSeries series = new XYSeries(category);
			collect.addSeries(series);
			TreeSet<GenePair> pairs = distanceMap.get(category);
			for (GenePair pair : pairs){
				if (pair.genomicDistance > 0){
					series.add(Math.log10(pair.genomicDistance), pair.expDistance);
				}
			}
			
			JFreeChart chart = ChartFactory.createScatterPlot(category, "Log Genomic Distance", "Expression Distance", collect, 
					PlotOrientation.VERTICAL, false, false, false);
			
			XYPlot plot = chart.getXYPlot();
			XYItemRenderer rend = plot.getRenderer();
			rend.setBaseShape(new Ellipse2D.Double(0.,0.,2,2));
			rend.setSeriesShape(0, new Ellipse2D.Double(0.,0.,2,2));
			ChartPanel panel = new ChartPanel(chart);
			mainPanel.add(panel);
		}
		
		setContentPane(mainPanel);
		
	}
	
	
	/**
	 * Puts two box plots side by side: expression distance for every category, and genomic
	 * distance for every category except Random, whose gap is 0 whenever its two genes overlap.
	 */
	public void asWhisker(){
		DefaultBoxAndWhiskerCategoryDataset expdataset = new DefaultBoxAndWhiskerCategoryDataset();
		DefaultBoxAndWhiskerCategoryDataset gendataset = new DefaultBoxAndWhiskerCategoryDataset();
		
		for (String category : distanceMap.keySet()){
			List<Double> expvalues = new ArrayList<>();
			List<Integer> genomicValues = new ArrayList<>();
			for (GenePair pair : distanceMap.get(category)){
				expvalues.add(pair.expDistance);
				genomicValues.add(pair.genomicDistance);
			}
			
			expdataset.add(expvalues, "Expression", category);
			if (!category.equals("Random")){
				gendataset.add(genomicValues,"Genomic",category);
			}
		}
		
		JFreeChart expchart = this.makeWhiskerChart("Expression Distance", expdataset, "Gene Orientation","Normalized TPM");
		JFreeChart genchart = this.makeWhiskerChart("Genomic Distance",gendataset,"Gene Orientation","Bases");

		ChartPanel exppanel = new ChartPanel(expchart);
		ChartPanel genpanel = new ChartPanel(genchart);
		
		JPanel main = new JPanel();
		main.setLayout(new BoxLayout(main,BoxLayout.X_AXIS));
		main.add(exppanel);
		main.add(genpanel);
		setContentPane(main);
		
	}
	

	/**
	 * Assembles the box-and-whisker chart by hand: the y axis is scaled to the data without being
	 * forced to include zero, boxes are unfilled, tooltips are on and there is no legend.
	 */
	private JFreeChart makeWhiskerChart(String title,BoxAndWhiskerCategoryDataset dataset,String xAxisLabel,String yAxisLabel){
		CategoryAxis xAxis = new CategoryAxis(xAxisLabel);
		NumberAxis yAxis = new NumberAxis(yAxisLabel);
		yAxis.setAutoRangeIncludesZero(false);
		BoxAndWhiskerRenderer renderer = new BoxAndWhiskerRenderer();
		renderer.setFillBox(false);
		renderer.setToolTipGenerator(new BoxAndWhiskerToolTipGenerator());
		CategoryPlot plot = new CategoryPlot(dataset, xAxis, yAxis, renderer);
		return new JFreeChart(title,
		        new Font("SansSerif", Font.BOLD, 14), plot, false);
	}
	
	/**
	 * Adds two tabs per category: a 200-bin histogram of expression distances, and one of log10
	 * genomic distances for positive gaps only. Each is titled with the dataset label and its
	 * mean; an empty category gives a NaN mean from 0/0.
	 */
	public void asHistograms(){
		JTabbedPane tabbed = new JTabbedPane();  
		for (String key : distanceMap.keySet()){
			TreeSet<GenePair> list = distanceMap.get(key);
			double sum = 0;
			HistogramDataset histDS  = new HistogramDataset();
			double[] values = new double[list.size()];

			int i = 0;
			for (GenePair pair : list){
				values[i] = pair.expDistance;
				sum += values[i];
				++i;
			}
			double mean = sum / values.length;
			histDS.addSeries(key,values,200);
			JFreeChart chart = ChartFactory.createHistogram(String.format("%s - mean=%.2f",label,mean),
					null,null, histDS,
					PlotOrientation.VERTICAL, true, true, false);
			
			
			XYPlot plot = (XYPlot)chart.getPlot();
			plot.setDomainPannable(true);
			plot.setRangePannable(true);
			plot.setForegroundAlpha(0.85f);
			
			NumberAxis yAxis = (NumberAxis)plot.getRangeAxis();
			// Bin counts are whole numbers, so the range axis uses integer tick units.
			yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			XYBarRenderer renderer = (XYBarRenderer)plot.getRenderer();
			renderer.setDrawBarOutline(false);
			renderer.setBarPainter(new StandardXYBarPainter());
			renderer.setShadowVisible(false);

			ChartPanel panel = new ChartPanel(chart);
			tabbed.add(key,panel);
			
			// The second chart keeps only positive gaps, so its values are gathered in a list
			// first and the array is sized after filtering.
			sum = 0;
			histDS = new HistogramDataset();
			ArrayList<Double> valueList = new ArrayList<Double>();
			i = 0;
			for (GenePair pair : list){
				if (pair.genomicDistance > 0){
					double v = Math.log10(pair.genomicDistance);
					valueList.add(v);
					sum += v;
					++i;
					if (v > 1.945  && v <=2.123 && pair.category.equals("HeadToTail-sp")) {
						pair.lowGene.print(System.out);
						pair.highGene.print(System.out);
						System.out.printf("Exp: %.3f   Genonic: %d  log: %.3f\n\n",pair.expDistance,pair.genomicDistance,v);
					}

				}
			}
			values = new double[valueList.size()];
			for (i = 0; i < values.length; ++i){
				values[i] = valueList.get(i);
			}
			// The mean covers the kept gaps only; for example, gaps of 10 and 1000 give logs 1 and
			// 3 and a mean of 2.00.
			mean = sum/values.length;
			histDS.addSeries(key,values,200);
			chart = ChartFactory.createHistogram(String.format("%s - mean=%.2f",label,mean),
					null,null, histDS,
					PlotOrientation.VERTICAL, true, true, false);
			
			
			plot = (XYPlot)chart.getPlot();
			plot.setDomainPannable(true);
			plot.setRangePannable(true);
			plot.setForegroundAlpha(0.85f);
			
			yAxis = (NumberAxis)plot.getRangeAxis();
			yAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			renderer = (XYBarRenderer)plot.getRenderer();
			renderer.setDrawBarOutline(false);
			renderer.setBarPainter(new StandardXYBarPainter());
			renderer.setShadowVisible(false);

			panel = new ChartPanel(chart);
			tabbed.add(key+"Genomic",panel);

		}
		setContentPane(tabbed);

	}
	
	/**
	 * Builds the category-to-pairs map for the named dataset, reading the operon table, the GFF3
	 * model and the investigation from fixed paths, so a missing file makes it throw. The steps
	 * must run in this order: gene trees, analysed genes, removal of nested genes, neighbour
	 * pairs, random pairs.
	 */
	public static TreeMap<String,TreeSet<GenePair>> distanceMap(String datasetName) throws Exception {
		TreeMap<String,String> operonWBGenes = new TreeMap<>();
		// Each tab-separated line maps column 0, a gene ID, to column 2, which classifyGenePair
		// compares as the operon; a line with fewer than three fields throws, and a repeated ID
		// keeps its last value.
		BufferedReader reader = new BufferedReader(new FileReader(new File("/net/labserver/vol2/home/labuser/OperonGenes.tsv")));
		String line = reader.readLine();
		while (line != null){
			String[] tokens = line.split("\t");
			operonWBGenes.put(tokens[0], tokens[2]);
			line = reader.readLine();
		}
		reader.close();
		
		TreeMap<String,Integer> wbGenes = new TreeMap<String,Integer>();
		ModelFromGFF gff3 = new ModelFromGFF(new File("/net/labserver/vol9/References/WS245/AllWormBase.withTransposon.gff3"));
		Investigation invest = new Investigation(new File("/net/labserver/vol2/home/labuser/facsFuzzy.xml"));
		DataSet ds = invest.getDataSet(datasetName);
		
		// interval trees of all protein coding genes
		TreeMap<String,IntervalTree> geneTrees = new TreeMap<>();
		for (String chromo : gff3.getChromosomes()){
			IntervalTreeMap geneIntervalMap = gff3.asTree("gene", chromo, "biotype=protein_coding");
			IntervalTree geneIntervalTree = new IntervalTree();
			// Copies each interval into a plain IntervalTree keyed by start and end with the
			// annotation as value; a second gene with the same start and end replaces the first.
			for (Object obj : geneIntervalMap.keySet()){
				Interval geneInterval = (Interval)obj;
				Object geneAnnot = geneIntervalMap.get(geneInterval);
				geneIntervalTree.put(geneInterval.getStart(),geneInterval.getEnd(),geneAnnot);
			}
			geneTrees.put(chromo, geneIntervalTree);
		}
		
		// build list of analyzed wbGenes
		String[] rowNames = invest.getDataRowNames();
		// Maps each data row's WBGene ID to its row index, skipping nested genes; the containment
		// test runs here on the full tree, before nested genes are removed below.
		for (int row=0; row < rowNames.length; ++row){
			String wbGene = gff3.getWBGene(rowNames[row]);
			Annotation annot = gff3.getGeneAnnotation(wbGene);
			
			String chr = annot.getChromosome();
			IntervalTree geneTree = geneTrees.get(chr);
			if (!CoregulationFrame.containedGene(annot, geneTree)){
				wbGenes.put(gff3.getWBGene(rowNames[row]),row);		
			}
		}
		
		// get rid of interior, contained genes
		for (String chromo : gff3.getChromosomes()){
			IntervalTree tree = geneTrees.get(chromo);
			// Nested genes are collected first and removed afterwards so the tree is not changed
			// while its iterator runs; once removed, the neighbour search steps past them.
			ArrayList<Annotation> containedGenes = new ArrayList<>();
			
			Iterator iter = tree.iterator();
			while (iter.hasNext()){
				Annotation annot = (Annotation)((IntervalTree.Node)iter.next()).getValue();
				if (containedGene(annot,tree)){
					containedGenes.add(annot);
				}
			}
			
			for (Annotation annot : containedGenes){
				tree.remove(annot.getStart(), annot.getEnd());
			}
		}
		
		
		// The four categories are created up front, so looking up any non-null classifyGenePair
		// result always finds a set; Random is added at the end.
		EuclideanDistance dist = new EuclideanDistance();
		TreeMap<String,TreeSet<GenePair>> distanceMap = new TreeMap<>();
		distanceMap.put("HeadToTail", new TreeSet<GenePair>());
		distanceMap.put("HeadToHead", new TreeSet<GenePair>());
		distanceMap.put("TailToTail", new TreeSet<GenePair>());
		distanceMap.put("Operons", new TreeSet<GenePair>());
		
		for (String wbGene : wbGenes.keySet()){		
			Annotation annot = gff3.getGeneAnnotation(wbGene);
			String chr = annot.getChromosome();
			IntervalTree geneTree = geneTrees.get(chr);
			
			// compared to upstream gene
			IntervalTree.Node upnode = null;
			// Walks nodes ordered at or after (start+1, start+1) and stops at the first one that
			// ends beyond this gene's end; if none does, upnode keeps the last node visited, or
			// stays null when there was none.
			Iterator<IntervalTree.Node> iter = geneTree.iterator(annot.getStart()+1,annot.getStart()+1);
			while (iter.hasNext()){
				upnode = iter.next();
				if (upnode.getEnd() > annot.getEnd()){
					break;
				}
			}
			
			if (upnode != null){
				Annotation upAnnot = (Annotation)upnode.getValue();
				String up = classifyGenePair(annot,upAnnot,operonWBGenes);
				if (up != null){
					TreeSet<GenePair> list = distanceMap.get(up);
					// A pair is kept only if the neighbour is also an analysed row. Its gap is the
					// neighbour's start minus this gene's end: an end of 1000 and a start of 1250
					// give 250, and the gap is negative when the genes overlap.
					double[] x = ds.getRow(wbGenes.get(wbGene));
					String upID = upAnnot.getGeneID();
					Integer row = wbGenes.get(upID);
					if (row != null){
						double[] y = ds.getRow(row);
						double expDist = dist.compute(x, y);
						int genomicDist = upAnnot.getStart() - annot.getEnd();
						GenePair pair = new GenePair(annot,upAnnot,up,expDist,genomicDist);
						list.add(pair);
					}
				}
			}

			// compared to downstream gene
			IntervalTree.Node downnode = null;
			
			// Mirrors the upstream search: walks backwards from nodes ordered at or before
			// (start-1, start-1) and stops at the first one that ends before this gene's end.
			iter = geneTree.reverseIterator(annot.getStart()-1, annot.getStart()-1);
			while (iter.hasNext()){
				downnode = iter.next();
				if (downnode.getEnd() < annot.getEnd()){
					break;
				}
			}
			
			if (downnode != null){
				Annotation downAnnot = (Annotation)downnode.getValue();
				// The lower-coordinate gene always goes first, so the arguments swap here and the
				// gap becomes this gene's start minus the neighbour's end. The same adjacent pair
				// can be reached from both genes; whether the TreeSet keeps both depends on
				// GenePair's ordering.
				String down = classifyGenePair(downAnnot,annot,operonWBGenes);
				if (down != null){
					TreeSet<GenePair> list = distanceMap.get(down);
					double[] x = ds.getRow(wbGenes.get(wbGene));
					String downID = downAnnot.getGeneID();
					Integer row = wbGenes.get(downID);
					if (row != null){
						double[] y = ds.getRow(row);
						double expDist = dist.compute(x, y);
						int genomicDist = annot.getStart() - downAnnot.getEnd();
						GenePair pair = new GenePair(downAnnot,annot,down,expDist,genomicDist);
						list.add(pair);
					}
				}
			}
		}
		
		// random pairs of distinct genes on the same chromosome
		Random rnd = new Random();
		TreeSet<GenePair> randomGenes = new TreeSet<>();
		// Draws until the set holds 10,000 pairs, and a draw equal under GenePair's ordering to
		// one already held does not grow it. The loop needs rows and at least two rows on one
		// chromosome; otherwise the redraw loop does not end.
		while (randomGenes.size() < 10000){
			int i = rnd.nextInt(rowNames.length);
			Annotation annot1 = gff3.getGeneAnnotation(gff3.getWBGene(rowNames[i]));
			int j = rnd.nextInt(rowNames.length);
			Annotation annot2 = gff3.getGeneAnnotation(gff3.getWBGene(rowNames[j]));
			// Redraws i and j until they are different rows on the same chromosome.
			while (i == j || !annot1.getChromosome().equals(annot2.getChromosome())){
				i = rnd.nextInt(rowNames.length);
				annot1 = gff3.getGeneAnnotation(gff3.getWBGene(rowNames[i]));
				j = rnd.nextInt(rowNames.length);
				annot2 = gff3.getGeneAnnotation(gff3.getWBGene(rowNames[j]));
			}
			
			String chr = annot1.getChromosome();
			IntervalTree geneTree = geneTrees.get(chr);
			// i and j index ds directly, the same row numbering that wbGenes stores.
			double[] xi = ds.getRow(i);
			double[] xj = ds.getRow(j);
			double expDist = dist.compute(xi, xj);
		
			// The gap is the space between the two genes whichever comes first, and 0 when they
			// overlap; for example, spans 100-200 and 500-900 give 300.
			int gd = 0;
			if (annot1.getStart() > annot2.getEnd()){
				gd = annot1.getStart() - annot2.getEnd();
			}
			else if (annot2.getStart() > annot1.getEnd()){
				gd = annot2.getStart() - annot1.getEnd();
			}
			GenePair pair = new GenePair(annot1,annot2,"Random",expDist,gd);
			randomGenes.add(pair);
		}
		distanceMap.put("Random",randomGenes );
		return distanceMap;
	}
	
	
	// is this gene strictly contained within another gene in the tree
	static boolean containedGene(Annotation annot,IntervalTree tree){
		Iterator overlapping = tree.overlappers(annot.getStart(),annot.getEnd());
		boolean contained = false;
		while (overlapping.hasNext()){
			Annotation test = (Annotation)((IntervalTree.Node)overlapping.next()).getValue();
			if (test.getStart() < annot.getStart() && test.getEnd() > annot.getEnd()){
				contained = true;
				break;
			}
		}
		return contained;
	}
	
	/**
	 * Callers pass the lower-coordinate gene as down and the higher one as up. A shared operon
	 * value wins over orientation; otherwise equal strands give HeadToTail, a '-' lower gene gives
	 * HeadToHead, and anything else, such as '+' then '-', gives TailToTail.
	 */
	static String classifyGenePair(Annotation down,Annotation up,TreeMap<String,String>operonMap){
		if (down.getGeneID().contains("WBGene00000090")){
			int i = 0;
		}
		if (down == null || up == null){
			return null;
		}
		else {
			String downOp = operonMap.get(down.getGeneID());
			String upOp = operonMap.get(up.getGeneID());
			
			if (downOp != null && upOp != null && downOp.equals(upOp)){
				// same operon
				return "Operons";
			}
			
			if (down.getStrand().equals(up.getStrand())){
				return "HeadToTail";
			}
			else if (down.getStrand().equals("-")){
				return "HeadToHead";
			}
			else {
				return "TailToTail";
			}
		}
	}

	/**
	 * Unboxes the list into a new array of the same length; a null element throws
	 * NullPointerException.
	 */
	static double[] toDouble(List<Double> list){
		double[] ret = new double[list.size()];
		for (int i = 0; i < list.size(); ++i){
			ret[i] = list.get(i);
		}
		return ret;
	}
	
	/**
	 * Writes one headerless CSV line per pair with a positive gap: low gene name, high gene name,
	 * category, expression distance to three decimals, and gap; zero-gap and overlapping pairs are
	 * skipped.
	 */
	static void reportDistanceMap(TreeMap<String,TreeSet<GenePair>> map,PrintStream stream){
		
		for (String category : map.keySet()){
			for (GenePair pair : map.get(category)){
				if (pair.genomicDistance > 0){
					stream.printf("%s,%s,%s,%.3f,%d\n",pair.lowGene.getGeneName(),pair.highGene.getGeneName(),pair.category,pair.expDistance,pair.genomicDistance);
				}
			}
		}


	}
	
	/**
	 * Runs the analysis for the first listed dataset, writes the pair table and prints a t-test
	 * p-value for each pair of categories. It then opens three windows, and closing any one of
	 * them exits the program.
	 */
	public static void main(String[] args) throws Exception {
		String[] dss = new String[]{"Max1AvgRepGeneTPM","BHTsneMax1AvgRepGeneTPM-1_200_1000","GeneTPM","AvgRepGeneTPM"};
		String ds = dss[0];
		
		
		TreeMap<String,TreeSet<GenePair>> map = distanceMap(ds);
		PrintStream stream= new PrintStream(new File("/net/labserver/vol2/home/labuser/FACS/GenePairDistances.csv"));
		reportDistanceMap(map, stream);
		stream.close();
		
		CoregulationFrame frame = new CoregulationFrame(ds,map);
		frame.asHistograms();

		CoregulationFrame whiskerframe = new CoregulationFrame(ds,map);
		whiskerframe.asWhisker();
		
		TTest ttest = new TTest();
		String[] category = map.keySet().toArray(new String[0]);
		// Each unordered pair of categories is tested once, so five categories give ten tests;
		// TTest.tTest gives a two-sided p-value without assuming equal variances and needs at
		// least two values per side.
		for (int i = 0; i < category.length-1; ++i){
			for (int j = i+1; j < category.length; ++j){
				double[] xi = GenePair.getExpDistance(map.get(category[i]));
				double[] xj = GenePair.getExpDistance(map.get(category[j]));
				double pValue = ttest.tTest(xi, xj);
				System.out.printf("%s  -  %s vs %s : pvalue=%g  nPairs=%d,%d\n",ds,
						category[i],category[j],pValue,xi.length,xj.length);
			}
		}
		
		// setSize runs after pack, so the fixed size replaces the packed size.
		frame.pack();
		frame.setSize(1200, 900);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		
		whiskerframe.pack();
		whiskerframe.setSize(300, 300);
		whiskerframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		whiskerframe.setVisible(true);
		
		CoregulationFrame scatterFrame = new CoregulationFrame(ds,map);
		scatterFrame.asScatter();
		scatterFrame.pack();
		scatterFrame.setSize(500,500);
		scatterFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		scatterFrame.setVisible(true);
	}

}
