/*
 * Rescales numeric arrays to a chosen mean and standard deviation, and builds JFreeChart deviation
 * charts. The three-argument normalizeTo measures the input's own mean and sample standard
 * deviation, then delegates to the five-argument form. normalize does the same and also moves
 * paired low and high bounds by the same scale factor, so each interval stays attached to its
 * point.
 */
package org.caldanix.DAG.pipeline;

import org.apache.commons.math3.stat.StatUtils;
import org.jfree.chart.ChartTheme;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.xy.IntervalXYDataset;

public class Utils {
    
    /**
     * Maps each value to expSD·(x−mu)/sd + expMu, then, if any result is negative, lifts the whole
     * array so its minimum becomes 0, which raises the mean above expMu. Example: {1,2,3} with mu
     * 2, sd 1 and targets 0 and 1 gives {-1,0,1}, shifted to {0,1,2}. An sd of 0 yields NaN or
     * infinite values.
     */
    public static double[] normalizeTo( double[] rawdata, double mu, double sd, double expMu, double expSD ) {
        double min = 0.0;
        double[] data = new double[rawdata.length];
        for( int i=0; i<data.length; i++ ){
            data[i] = expSD*(rawdata[i]-mu)/sd + expMu;
            if( data[i] < min ){
                min = data[i];
            }
        }
        if( min < 0.0 ){
            for( int i=0; i<data.length; i++ ) {
                data[i] -= min;
            }
        }
        return data;
    }
    
    public static double[][] normalize( double[] data, double[] low, double[] high, double targetMu, double targetSD ){
        double[][] ret = new double[3][];
        double dataMu = StatUtils.mean(data);
        // StatUtils.variance with a supplied mean is the bias-corrected (n−1) sample variance.
        double dataSD = Math.sqrt(StatUtils.variance(data, dataMu));
        double[] retData = normalizeTo(data,dataMu,dataSD,targetMu,targetSD);
        double normMu = StatUtils.mean(retData);
        double normSD = Math.sqrt(StatUtils.variance(retData,normMu));
        double[] retLow = new double[data.length];
        double[] retHigh = new double[data.length];
        for( int i=0; i<data.length; i++ ){
            // Each bound keeps its distance from its data point, scaled by targetSD/dataSD, and is
            // added to the shifted value, so any lift applied by normalizeTo carries over. low and
            // high need at least data.length entries.
            retLow[i] = retData[i] + (low[i]-data[i])*targetSD/dataSD;
            retHigh[i] = retData[i] + (high[i]-data[i])*targetSD/dataSD;
        }
        // Index 0 holds low, 1 the normalized data and 2 high.
        ret[0] = retLow;
        ret[1] = retData;
        ret[2] = retHigh;
        return ret;
    }
    
    public static double[] normalizeTo( double[] rawdata, double expMu, double expSD ) {
        double mu = StatUtils.mean(rawdata);
        double sd = Math.sqrt(StatUtils.variance(rawdata,mu));
        return normalizeTo(rawdata,mu,sd,expMu,expSD);
    }
    
    public static JFreeChart createDeviationChart(String title, String xAxisLabel, String yAxisLabel, 
            IntervalXYDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
        if (orientation == null) {
            throw new IllegalArgumentException("Null 'orientation' argument.");
        }
        NumberAxis xAxis = new NumberAxis(xAxisLabel);
        xAxis.setAutoRangeIncludesZero(false);
        NumberAxis yAxis = new NumberAxis(yAxisLabel);
        yAxis.setAutoRangeIncludesZero(false);
        // Lines on and shapes off; the renderer fills the band between each item's start and end Y
        // values.
        DeviationRenderer renderer = new DeviationRenderer(true,false);
        XYPlot plot = new XYPlot(dataset, xAxis, yAxis, renderer);
        plot.setOrientation(orientation);
        if (tooltips) {
            renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator());
        }
        if (urls) {
            renderer.setURLGenerator(new StandardXYURLGenerator());
        }
        JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT,
                plot, legend);
        currentTheme.apply(chart);
        return chart;

    }
    

    /**
     * One theme instance is shared by every chart this class builds.
     */
    private static ChartTheme currentTheme = new StandardChartTheme("JFree");

}
