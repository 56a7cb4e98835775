/*
 * Scores positive reals under an inverse gamma law whose alpha and beta are read from graph nodes
 * and passed straight to SSJ's InverseGammaDist. The setters and the numeric constructor wrap
 * fixed numbers as constant nodes. The main method plots the density over a range in a Swing
 * dialog.
 */
package org.caldanix.DAG.distributions;

import javax.swing.JDialog;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Node;

import umontreal.iro.lecuyer.probdist.InverseGammaDist;

public class InverseGamma implements Distribution {

    Node alpha;
    Node beta;

    public InverseGamma() {
    }

    public void setAlpha(double a) {
        this.alpha = new Constant("Alpha", new Double(a));
    }

    public void setBeta(double b) {
        this.beta = new Constant("Beta", new Double(b));
    }

    public InverseGamma(double a, double b) {
        this(new Constant("Alpha", new Double(a)), new Constant("Beta", new Double(b)));
    }

    public InverseGamma(Node alpha, Node beta) {
        this.beta = beta;
        this.alpha = alpha;
    }

    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double logDensity(Object o) {
        double x = (Double) o;
        // Values at or below zero lie outside the support and score negative infinity without
        // calling the library.
        if (x <= 0.0){
            return Double.NEGATIVE_INFINITY;
        }
        double p = InverseGammaDist.density((Double) this.alpha.getValue(), (Double) this.beta.getValue(), x);
        // A density that underflows to zero is reported as negative infinity and returned before
        // the check below.
        if (p == 0.0) {
            return Double.NEGATIVE_INFINITY;
        }
        double logp = Math.log(p);
        // A negative-infinite log stops the whole JVM through System.exit with status 0 rather
        // than throwing, so callers cannot catch it.
        if (logp == Double.NEGATIVE_INFINITY || logp == Double.NaN) {
            System.err.println("Error in InverseGamma.logDensity");
            System.exit(0);
        }
        return logp;
    }

    public Double getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Double getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The arguments are alpha, beta, start and end. The range is cut into 200 steps, so start 0
     * and end 4 give a step of 0.02.
     */
    public static void main(String[] args) throws Exception {
        double alpha = Double.valueOf(args[0]);
        double beta = Double.valueOf(args[1]);
        double start = Double.valueOf(args[2]);
        double end = Double.valueOf(args[3]);
        int n = 200;
        double delta = (end - start) / n;
        InverseGamma igamma = new InverseGamma(alpha, beta);
        double x;
        XYSeries series = new XYSeries("InverseGammaDist");
        for (x = start; x <= end; x += delta) {
            double p = igamma.logDensity(new Double(x));
            double y = 0.0;
            // Negative-infinite scores, such as the one at x = 0, are charted as zero density.
            if (p != Double.NEGATIVE_INFINITY) {
                y = Math.exp(p);
            }
            series.add(x, y);
        }
        XYSeriesCollection collect = new XYSeriesCollection(series);
        JFreeChart chart = ChartFactory.createXYLineChart(String.format("alpha=%s,beta=%s", alpha, beta), "X", "Density", collect, PlotOrientation.VERTICAL, true, true, true);
        ChartPanel panel = new ChartPanel(chart);
        JDialog dialog = new JDialog();
        dialog.setContentPane(panel);
        dialog.setSize(500, 500);
        dialog.setVisible(true);
    }

}
