/*
 * Charts one gene's measured expression from each experiment of a time-warped data source as
 * points, with the unified profile from a result drawn as a black line. The title holds the gene,
 * a label and the result's RMS error without time warping. The gene, result, data source and label
 * setters must all be called before init, which builds the chart and panel; getPanel returns null
 * until then. The static normalizeTo methods rescale data to a target mean and spread.
 */
package org.caldanix.DAG.views;

import java.awt.Color;
import java.util.TreeMap;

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
import org.caldanix.RNASeq.ExperimentDataSource;
import org.caldanix.RNASeq.TimeWarpedDataSource;

public class UnifiedGenePanel {
	
	/**
	 * Fixed colors for known experiment names; any other experiment gets null from the lookup.
	 */
	static TreeMap<String,Color> colors = new TreeMap<>();
	static {
		 colors.put("20120223_EMB",Color.blue);
		 colors.put("20120411_EMB",Color.green);
		 colors.put("20120419_EMB",Color.MAGENTA);
		 colors.put("N2_EE_50",Color.red);
	 }
	
	public void init() throws Exception {
		collect = new XYSeriesCollection();
		chart = ChartFactory.createXYLineChart(label, "DevelopmentalTime", "DCPM", collect,
				                                PlotOrientation.VERTICAL, true,true, false);
		plot = chart.getXYPlot();
		rend = new XYLineAndShapeRenderer();
		plot.setRenderer(rend);
		
		double error = unifiedResult.rmsErrorNoTimeWarping(gene,dataSource,dataSource.getKdeFile());
		chart.setTitle(gene+"_"+label+String.format("(%f)", error));
		// Experiment series are added first, so the unified series takes the next index after
		// them.
		plotExpData(gene,dataSource);
		plotUnified(gene,unifiedResult);
		panel = new ChartPanel(chart);
		
	}
	public void setGene(String gene) throws Exception {
		this.gene = gene;
		
	}

	
	private void plotUnified(String gene,UnifiedResult result) {
		double[] pseudoTimes = dataSource.getStageTimes();
		double[] unified = result.getGeneData(gene);
		XYSeries series = new XYSeries("Unified");
		// s is the index the new series will receive, so its line style can be set after the
		// experiment series.
		int s = collect.getSeriesCount();
		for(int i=0;i<unified.length;++i) {
			// Pairs the i-th unified value with the i-th stage time of the data source.
			series.add(pseudoTimes[i], unified[i]);
		}
		collect.addSeries(series);
		rend.setSeriesLinesVisible(s, true);
		rend.setSeriesShapesVisible(s,false);
		rend.setSeriesPaint(s, Color.black);
	}

	private void plotExpData(String gene,TimeWarpedDataSource source) throws Exception {
		String[] exps = source.getExperiments();
		int s = 0;
		for(String exp : exps) {
			ExperimentDataSource expSource = source.getExperimentSource(exp);
			double[] sampleTimes = source.getExperimentTimes(exp);
			double[] dcpm = expSource.getFeatureData(gene);
			XYSeries series = new XYSeries(exp);
			for(int i=0;i<sampleTimes.length;++i) {
				series.add(sampleTimes[i], dcpm[i]);
			}
			collect.addSeries(series);
			
			rend.setSeriesLinesVisible(s, false);
			rend.setSeriesShapesVisible(s,true);
			rend.setSeriesPaint(s, colors.get(exp));
			++s;
		}
	}
	
	public ChartPanel getPanel() {
		return panel;
	}

	
	public static double[] normalizeTo(double[] rawdata,double mu,double sd,double expMu,double expSD) {
		double min = 0.0;
		double[] data = new double[rawdata.length];
		for(int i=0;i<data.length;++i) {
			// Each value becomes expMu plus its z-score times expSD, and everything is then
			// shifted up so the minimum is zero if any value went negative; e.g. {1,3} with mu 2,
			// sd 1, expMu 0 and expSD 1 gives {-1,1}, then {0,2}.
			data[i] = expSD*(rawdata[i]-mu)/sd + expMu;
			if(data[i] < min) {
				min = data[i];
			}
		}
		if(min < 0.0) {
			for(int i=0;i<data.length;++i) {
				data[i] -= min;
			}
		}
		return data;
	}
	public static double[] normalizeTo(double[] rawdata, double expMu, double expSD) {
		double mu = StatUtils.mean(rawdata);
		// Variance with a given mean is the n-1 sample variance, so {1,3} gives sd sqrt(2);
		// all-equal input gives sd zero and all-NaN output.
		double sd = Math.sqrt(StatUtils.variance(rawdata,mu));
		return normalizeTo(rawdata,mu,sd,expMu,expSD);
	}
	
	
	public void setUnifiedResult(Object obj) {
		this.unifiedResult = (UnifiedResult) obj;
	}
	public void setDataSources(Object obj) {
		dataSource = (TimeWarpedDataSource) obj;
	}
	public void setLabel(String l) {
		label = l;
	}
	ChartPanel panel;
	UnifiedResult unifiedResult;
	TimeWarpedDataSource dataSource;
	String label;
	String gene;
	XYSeriesCollection collect;
	JFreeChart chart;
	XYPlot plot;
	XYLineAndShapeRenderer rend;
}
