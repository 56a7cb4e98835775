/*
 * Plots a sequence of values against iteration number as a line chart inside a plain panel.
 */
package org.caldanix.DAG.views;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class IterationPanel extends JPanel
{
	public IterationPanel(String label, double[] data, int start) {
		XYSeries series = new XYSeries(label);
		for (int i=0;i<data.length;i++) {
			// Points are shifted by start, so with start 100, data[0] is plotted at iteration 100.
			series.add(start+i, data[i]);
		}
		XYSeriesCollection collection = new XYSeriesCollection(series);
		JFreeChart chart = ChartFactory.createXYLineChart("Time-Series plot", "Iteration", label, collection,PlotOrientation.VERTICAL, true, true, false);
		XYPlot plot = (XYPlot)chart.getPlot();
		NumberAxis axis = (NumberAxis)plot.getRangeAxis();
		axis.setAutoRange(true);
		// The range fits the data without forcing zero in, so a trace near 500 is not flattened
		// against the axis.
		axis.setAutoRangeIncludesZero(false);
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 260));
		this.add(chartPanel);
	}
}
