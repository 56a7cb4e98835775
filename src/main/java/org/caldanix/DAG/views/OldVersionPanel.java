/*
 * Plots a histogram of each gene's highest correlations, taking up to n values from the top end of
 * each gene's ascending correlation array and binning them into 1000 bins; the constructor does
 * all the work and getDataset exposes the series afterwards.
 */
package org.caldanix.DAG.views;

import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

public class OldVersionPanel extends ChartPanel {
	
	HistogramDataset dataset;
	//the correlation for each gene comes in as an ascending array
	public OldVersionPanel(List<String> genes,Map<String,double[]> corrs,int n) {
		super(null);
		int N = genes.size();
		// Capping n at N-1 keeps L = N-n at least 1.
		n = Math.min(n, N-1);
		int L = N-n;
		// D1 is the sum of min(k, n) for k = 0..N-1; e.g. N=5 and n=2 give 10-3 = 7 slots.
		int D1 = (int)((N*(N-1.)/2.))-(int)(L*(L-1)/2.);
		
		double[] x = new double[D1];
		int index = 0;
		for(String gene:genes) {
			double[] corr = corrs.get(gene);
			if(corr != null) {
				
				for(int i=0;i<Math.min(corr.length, n);++i) {
					x[index] = corr[corr.length-i-1];
					++index;
				}
			}
			else {
				System.out.println(gene);
			}
		
		}
		
		dataset = new HistogramDataset();
		dataset.addSeries(String.format("%s gene window",n), x, 1000);
		JFreeChart chart = ChartFactory.createHistogram("Pairwise Correlations Distribution","Spearmans","Frequency" 
												,dataset, PlotOrientation.VERTICAL,false,false,false);
		
		
		setChart(chart);
	}

	public HistogramDataset getDataset() {
		return dataset;
	}

}
