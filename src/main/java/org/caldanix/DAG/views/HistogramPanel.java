package org.caldanix.DAG.views;

import java.awt.Dimension;
import java.util.Arrays;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;

/**
 * Histogram of the sampled values of one variable; NaN (NA) values are left out.
 */
public class HistogramPanel extends ChartPanel
{
	public HistogramPanel(String label, double[] values) {
		super(null);
		// NA samples (NaN) have no place on the axis
		HistogramDataset dataset = new HistogramDataset();
		dataset.addSeries(label, Arrays.stream(values).filter(Double::isFinite).toArray(), 50);
		JFreeChart chart = ChartFactory.createHistogram("Histogram", label, "Count", dataset, PlotOrientation.VERTICAL, false, true, false);
		this.setChart(chart);
		this.setPreferredSize(new Dimension(500, 260));
	}
}
