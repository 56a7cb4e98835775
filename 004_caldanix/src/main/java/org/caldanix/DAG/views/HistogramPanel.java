package org.caldanix.DAG.views;

import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * Histogram of the sampled values of one variable.
 */
public class HistogramPanel extends ChartPanel
{
	public HistogramPanel(String label, double[] values) {
		super(null);
		HistogramDataset dataset = new HistogramDataset();
		dataset.addSeries(label, values, 50);
		JFreeChart chart = ChartFactory.createHistogram("Histogram", label, "Count", dataset, PlotOrientation.VERTICAL, false, true, false);
		this.setChart(chart);
		this.setPreferredSize(new Dimension(500, 260));
	}
}
