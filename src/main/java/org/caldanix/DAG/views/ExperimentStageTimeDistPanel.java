/*
 * Plots one normal density curve per sample of an experiment, taking the mean and variance from P
 * at the sample's position. Each curve is evaluated at evenly spaced points from 0 to maxValue,
 * about 500 steps. The finished chart is read through getPanel.
 */
package org.caldanix.DAG.views;

import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.DAG.decomp.PMatrix;
import org.caldanix.RNASeq.DataSource;

import umontreal.iro.lecuyer.probdist.NormalDist;

public class ExperimentStageTimeDistPanel
{
	ChartPanel chartPanel;
	
	ExperimentStageTimeDistPanel(String experiment, PMatrix P, DataSource source, double maxValue) {
		
		// The step width: a maxValue of 100 gives steps of 0.2.
		double inc = maxValue / 500.;
		
		XYSeriesCollection collection = new XYSeriesCollection();

		double[] sampleTimes = source.getExperimentSource(experiment).getTimes();
		for (int i=0;i<sampleTimes.length;i++) {
			// P is indexed by sample position, so it must hold at least as many entries as the
			// experiment has sample times.
			double mean = P.getMean(i);
			double variance = P.getVariance(i);
			
			// The key is the time truncated to an int and padded to width 3, so 45.7 becomes
			// "Sample 45".
			XYSeries xySeries = new XYSeries(String.format("Sample%3d", (int)sampleTimes[i]));
			for (double x=0.; x<=maxValue; x+= inc) {
				
				// The square root turns the variance into the standard deviation that the density
				// call takes.
				double y = NormalDist.density(mean, Math.sqrt(variance), x);
				
				xySeries.add(x, y);
			}
			collection.addSeries(xySeries);
			
		}
		JFreeChart chart = ChartFactory.createXYLineChart(experiment, "Developmental Time", "Embryo Proportion", collection, PlotOrientation.VERTICAL, true, true, true);
		chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(400,400));
	}
	
	public ChartPanel getPanel() {
		return chartPanel;
	}
	
	
}
