/*
 * Builds a line chart for one gene that overlays each experiment's measured expression, drawn as
 * unconnected points at that experiment's times, on the unified curve drawn as a black line
 * against pseudo-time. It also prints the same values to standard output as a two-line CSV. The
 * constructor does all the work and stores the chart in panel, which getPanel returns. With all
 * set, it also draws the unified curve rescaled to each experiment's mean and SD, colored like
 * that experiment's points. The static normalizeTo methods do that rescaling.
 */
package org.caldanix.DAG.views;

import java.awt.Color;
import java.util.Set;

import org.apache.commons.math3.stat.StatUtils;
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

public class UnifiedGenePanelOrig {

	public UnifiedGenePanelOrig(String gene, UnifiedResult result) throws Exception {
		this(gene,result,false);
	}
	
	public UnifiedGenePanelOrig(String gene,UnifiedResult result,boolean all) throws Exception {
		
		this.all = all;
		double[] pseudoTimes = result.getUnifiedTimes();
		double[] unified = result.getGeneData(gene);

		XYSeriesCollection collect = new XYSeriesCollection();
		JFreeChart chart = ChartFactory.createXYLineChart(gene+" (Unified Data)", "DevelopmentalTime", "DCPM", collect, PlotOrientation.VERTICAL, true,	true, false);
		XYPlot plot = chart.getXYPlot();
		XYLineAndShapeRenderer rend = new XYLineAndShapeRenderer();
		plot.setRenderer(rend);
		
		Set<String> exps = result.getExperiments();
		// s is the series index in collect; renderer settings are keyed by it, so each addSeries
		// must be matched by exactly one increment.
		int s = 0;
		// Header row: one column per experiment sample named experiment_sample_time, then one per
		// unified point; the value row below walks exps in the same order so its columns line up.
		System.out.print("Gene");
		for (String exp : exps) {
			int[] sampleTimes = result.getSamples(exp);
			double[] times = result.getTimes(exp);
			for (int i = 0; i < sampleTimes.length; i++) {
				System.out.printf(",%s_%d_%d",exp,sampleTimes[i],(int)times[i]);
			}
		}
		for (int i = 0; i < unified.length; i++) {
			System.out.printf(",Unified_%d_%d",i+1,(int)pseudoTimes[i]);
		}
		
		System.out.println();
		System.out.printf("%s",gene);
		for (String exp : exps) {
			RNASeq rnaSeq = new RNASeq(exp,gene);
			int[] sampleTimes = result.getSamples(exp);
			double[] times = result.getTimes(exp);
			XYSeries series = new XYSeries(exp);
			for (int i = 0; i < sampleTimes.length; i++) {
				double e = rnaSeq.getExpression(sampleTimes[i]);
				series.add(times[i],e);
				System.out.printf(",%f",e);
			}
			collect.addSeries(series);
			rend.setSeriesLinesVisible(s, false);
			rend.setSeriesShapesVisible(s, true);
			rend.setSeriesPaint(s, colors[s]);
			s++;
		}

		if (all) {
			for (String exp : exps) {
				XYSeries series = new XYSeries(exp+"Uni");
				RNASeq rnaSeq = new RNASeq(exp,gene);
				// The three-argument normalizeTo takes the unified curve's own mean and SD and
				// maps it onto this experiment's mean and SD.
				double[] uni = normalizeTo(unified,rnaSeq.getMean(),rnaSeq.getSD());
				for (int i = 0; i < unified.length; i++) {
					series.add(pseudoTimes[i],uni[i]);
				}
				collect.addSeries(series);
				rend.setSeriesLinesVisible(s, true);
				rend.setSeriesShapesVisible(s, false);
				// Subtracting the experiment count reuses the color of the matching experiment's
				// points, which took indices 0 to size-1.
				rend.setSeriesPaint(s, colors[s-exps.size()]);
				s++;
			}
		}
		
		XYSeries series = new XYSeries("Unified");
		for (int i = 0; i < unified.length; i++) {
			series.add(pseudoTimes[i],unified[i]);
			System.out.printf(",%f",unified[i]);
		}
		System.out.println();
		collect.addSeries(series);
		rend.setSeriesLinesVisible(s, true);
		rend.setSeriesShapesVisible(s, false);
		rend.setSeriesPaint(s, Color.black);
		
		panel = new ChartPanel(chart);
	}

	public ChartPanel getPanel() {
		return panel;
	}
	
	/**
	 * Rescales each value as its z-score times expSD plus expMu, then, if any result is negative,
	 * shifts all values up so the smallest is 0; e.g. {1,2,3} with mu 2, sd 1, expMu 0, expSD 1
	 * gives {-1,0,1}, then {0,1,2}.
	 */
	public static double[] normalizeTo(double[] rawdata, double mu, double sd, double expMu, double expSD) {
		double min = 0.0;
		double []data = new double[rawdata.length];
		for (int i=0; i < data.length; i++) {
			data[i] = expSD*(rawdata[i]-mu)/sd + expMu;
			if (data[i] < min) min = data[i];
		}
		if (min < 0.0) {
			for (int i=0; i < data.length; i++) {
				data[i] -= min;
			}
		}
		return data;
	}

	public static double[] normalizeTo(double[] rawdata,  double expMu, double expSD) {
		double mu = StatUtils.mean(rawdata);
		double sd = Math.sqrt(StatUtils.variance(rawdata,mu));
		return normalizeTo(rawdata,mu,sd,expMu,expSD);
	}

	Color[] colors = {Color.red,Color.blue,Color.green,Color.yellow};
	ChartPanel panel;
	boolean all = false;
}
