/*
 * Builds a histogram of the largest correlations per gene, keeping only pairs where every added
 * tester accepts both genes. The constructor only stores its inputs; testers are added next, and
 * init then gathers the values, writes them to a text file named after the title and sets the
 * chart.
 */
package org.caldanix.DAG.views;

import java.awt.Dimension;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.caldanix.utils.Tester;

public class UnifiedCorrelationDistributionPanel extends ChartPanel {
	String[] genes;
	int n;
	String title;
	Map<String,double[]> corrs;
	
	//the correlation for each gene comes in as an ascending array

	public UnifiedCorrelationDistributionPanel(String title,String[] genes,Map<String,double[]> corrs,int n) {
		super(null);
		this.n = n;
		this.corrs = corrs;
		this.genes = genes;
		this.title = title;
		
		
	}
	public void init() {
			// N counts the genes in the map plus one, so n is capped at the number of keys.
			int N = corrs.keySet().size()+1;

			n = Math.min(n, N-1);
			int index = 0;
			
			
			
			ArrayList<Double> values = new ArrayList<>();
			for(String gene:corrs.keySet()) {
				double[] corr = corrs.get(gene);
				
				for(int i=0;i<Math.min(corr.length, n);++i) {
					
					// Visits the last n slots of the ascending array, e.g. n=2 and length 5 visit
					// slots 4 and 3; the slot number also picks the partner gene from genes.
					index = corr.length-i-1;
					
					String other = genes[index];
					// test both genes against all testers
					boolean ok = true;
					for(Tester t : testers) {
						if(!t.test(gene) || !t.test(other)) {
							ok = false;
							break;
						}
					}
					// Non-finite correlations such as NaN are dropped; with no testers every pair
					// passes.
					if(ok && Double.isFinite(corr[index])) {
						values.add(corr[index]);
					}
				}
				
			}
			double[] x = new double[values.size()];
			for(int i=0;i<x.length;++i) {
				x[i] = values.get(i).doubleValue();
			}
			try {
				// A failure to write the file is printed, and the chart is still built.
				PrintWriter writer = new PrintWriter(title);
				for(int i=0;i<x.length;++i) {
					x[i] = values.get(i).doubleValue();
					writer.printf("%d: %f\n",i,x[i]);
				}
				writer.close();
			}
			catch(Exception exp) {
				exp.printStackTrace();
			}
			
			
			
			
			dataset = new HistogramDataset();
			// 1000 bins; no pair, no series.
			if(x.length > 0) {
				dataset.addSeries(String.format("%d gene window",n), x, 1000);
			}
			JFreeChart chart = ChartFactory.createHistogram(title,"Spearmans","Frequency" 
													,dataset, PlotOrientation.VERTICAL,false,false,false);
			
			
			setChart(chart);
			setPreferredSize(new Dimension(400,250));
		}

	public HistogramDataset getDataset() {
		return dataset;
	}
	public void addTester(Tester tester) {
		testers.add(tester);
	}

	List<Tester> testers = new ArrayList<>();
	HistogramDataset dataset;
}
