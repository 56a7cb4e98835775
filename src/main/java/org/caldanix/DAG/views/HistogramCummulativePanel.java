/*
 * Turns every series of every histogram dataset into a cumulative curve scaled to end at 1 and
 * draws them all as lines in one chart. Each curve is named after its map key and series index.
 */
package org.caldanix.DAG.views;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class HistogramCummulativePanel extends ChartPanel
{

	public HistogramCummulativePanel(String title, Map<Object, HistogramDataset> histogramDatasets) {
		super(null);
		
		XYSeriesCollection collect = new XYSeriesCollection();
		for (Object label : histogramDatasets.keySet()) {
			HistogramDataset histogram = histogramDatasets.get(label);
			for (int s=0;s<histogram.getSeriesCount(); s++) {
				XYSeries xySeries = new XYSeries(String.format("%s_%d", label.toString(), s));
				// The total bin count, used to scale the running sum: counts 2, 3 and 5 give the
				// points 0.2, 0.5 and 1.0.
				double sum = 0.;
				for (int i=0;i<histogram.getItemCount(s); i++) {
					sum += histogram.getYValue(s, i);
				}
				double y = 0.;
				for (int i=0;i<histogram.getItemCount(s); i++) {
					// For a HistogramDataset the x value is the bin's midpoint.
					double x = histogram.getXValue(s, i);
					y += histogram.getYValue(s, i);
					xySeries.add(x, y/sum);
				}
				collect.addSeries(xySeries);
			}
			
		}

		JFreeChart chart = ChartFactory.createXYLineChart(title, "Spearmans", "CDF", collect, PlotOrientation.VERTICAL, true, false, false);
		this.setChart(chart);
		this.setPreferredSize(new Dimension(400, 250));
	}
}
