/*
 * Builds a point chart of a gene's raw expression. For every experiment in a unified result, it
 * reads the gene's expression at that experiment's sample times and adds one series, then wraps
 * the chart in the panel that getPanel returns.
 */
package org.caldanix.DAG.views;

import java.util.Set;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.RNASeq.RNASeq;

public class RawGenePanel {
	ChartPanel panel;

	RawGenePanel(String gene,UnifiedResult result) throws Exception {
		XYSeriesCollection collect = new XYSeriesCollection();
		JFreeChart chart = ChartFactory.createXYLineChart(gene+" (N2 Data)","SampleTime","DCPM",collect
				,PlotOrientation.VERTICAL,true,true,false);
		XYPlot plot = chart.getXYPlot();
		XYLineAndShapeRenderer rend = new XYLineAndShapeRenderer();
		plot.setRenderer(rend);
		Set<String> exps = result.getExperiments();
		int s = 0;
		// s tracks the series index, which follows the order series are added to the collection,
		// so the renderer flags land on the right series.
		for(String exp : exps) {
			RNASeq rnaSeq = new RNASeq(exp,gene);
			int[] sampleTimes = result.getSamples(exp);
			XYSeries series = new XYSeries(exp);
			for(int i=0;i<sampleTimes.length;++i) {
				double e = rnaSeq.getExpression(sampleTimes[i]);
				series.add(sampleTimes[i], e);
			}
			collect.addSeries(series);
			rend.setSeriesLinesVisible(s, false);
			rend.setSeriesShapesVisible(s,true);
			++s;
		}
		panel = new ChartPanel(chart);
	}

	public ChartPanel getPanel() {
		return panel;
	}
}
