/*
 * Draws a histogram of Spearman correlations between each feature and its nearest preceding
 * features, limited to a window of n neighbours and to pairs that pass every tester. The
 * constructor only stores its inputs. Testers must be added with addTester before init, which
 * filters the pairs and builds the chart, and getDataset stays null until init has run.
 */
package org.caldanix.DAG.views;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.caldanix.db.beans.ChromosomeFeatures;
import org.caldanix.db.beans.FeatureTester;

public class CorrelationDistributionPanel extends ChartPanel
{

	
	public CorrelationDistributionPanel(String title, List<String> features, ChromosomeFeatures raw, Map<String, double[]> corrs, int n) {
		// No chart yet; init supplies it through setChart.
		super(null);
		this.n = n;
		this.corrs = corrs;
		rawData = raw;
		this.title = title;
		this.features = features;
	}

	public void init() {
		int N = corrs.keySet().size()+1;
		// N-1 is the number of map entries, so the window is clamped to it: with 10 features there
		// are 9 entries, and a window of 20 becomes 9.
		n = Math.min(n, N-1);
		
		int index = 0;
		ArrayList<Double> values = new ArrayList<Double>();
		for (String feature : corrs.keySet()) {
			double[] corr = corrs.get(feature);
			for (int i=0;i<Math.min(corr.length, n);i++) {
				// Walks back from the nearest earlier feature: for an array of length 5 and n=2
				// the indexes are 4 and 3, the two features just before this one.
				index = corr.length - i - 1;
				String other = features.get(index);	
				//check if pass through testers
				boolean ok = true;
				// A pair is kept only when every tester accepts both features; with no testers,
				// every finite pair is kept.
				for (FeatureTester t : testers) {
					if ( t.test(feature, rawData) && t.test(other, rawData)) {
						continue;
					} else {
						ok = false;
						break;
					}
				}
				// NaN correlations, which Spearman gives for constant data, are left out of the
				// histogram.
				if (ok && Double.isFinite(corr[index])) {
					values.add(corr[index]);
				}
		
			}
		}
		double[] x = new double[values.size()];
		try {
		for (int i=0;i<x.length;i++) {
			x[i] = values.get(i);
		}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		dataset = new HistogramDataset();
		// 1000 equal-width bins spread across the range of the kept values; no pair, no series.
		if (x.length > 0) {
			dataset.addSeries(String.format("%d gene window", n), x, 1000);
		}
		JFreeChart chart = ChartFactory.createHistogram(title, "Spearmans", "Frequency", dataset, PlotOrientation.VERTICAL, false, false, false);
		this.setChart(chart);
		this.setPreferredSize(new Dimension(400, 250));
	}
		
	public HistogramDataset getDataset() {
		return dataset;
	}
	
	public void addTester(FeatureTester tester) {
		testers.add(tester);
	}
	
	int n;
	String title;
	ChromosomeFeatures rawData;
	List<String> features;
	Map<String, double[]> corrs;
	List<FeatureTester> testers = new ArrayList<FeatureTester>();
	HistogramDataset dataset;
}
