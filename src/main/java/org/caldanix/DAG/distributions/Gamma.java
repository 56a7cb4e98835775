/*
 * Scores positive reals under a gamma law with shape k and scale theta, both read from graph nodes
 * on every call. The scale is converted to a rate before calling SSJ's GammaDist. The main method
 * plots the resulting density curve in a Swing dialog.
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

import umontreal.iro.lecuyer.probdist.GammaDist;

public class Gamma implements Distribution {

    Node k;
    Node theta;

    public Gamma() {
    }

    public Gamma(double k, double theta) {
        // Plain numbers are wrapped in constant nodes, so both constructors end in the node-based
        // form.
        this(new Constant("K", new Double(k)), new Constant("Theta", new Double(theta)));
    }
    
    public Gamma(Node k, Node theta) {
        this.k = k;
        this.theta = theta;
    }

    public Object sample() {
        double k = (Double) this.k.getValue();
        double lambda = 1.0 / (Double) theta.getValue();
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public double logDensity(Object obj) throws Exception {
        double x = (Double)obj;
        // Non-positive values lie outside the support and score negative infinity without calling
        // the library.
        if (x <= 0.0) {
            return Double.NEGATIVE_INFINITY;
        }
        double alpha = (Double) this.k.getValue();
        // SSJ takes a rate here, so theta 2 becomes lambda 0.5.
        double lambda = 1.0/(Double) theta.getValue();
        return Math.log(GammaDist.density(alpha, lambda, x));
    }

    public Double getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    public Double getMean() {
        throw new UnsupportedOperationException("Not supported yet.");

    }

    /**
     * The setters replace the parameter with a fixed constant, detaching it from any upstream
     * node.
     */
    public void setK(Object obj) {
        this.k = new Constant("K", (Double)obj);
    }

    public void setTheta(Object obj) {
        this.theta = new Constant("Theta", (Double)obj);
    }


    /**
     * The arguments are k, theta, start and end. The range is cut into 200 steps, so start 0 and
     * end 10 give a step of 0.05, and each density value is printed and charted.
     */
    public static void main(String[] args) throws Exception {
        double k = Double.valueOf(args[0]);
        double theta = Double.valueOf(args[1]);
        double start = Double.valueOf(args[2]);
        double end = Double.valueOf(args[3]);
        int n = 200;
        double delta = (end-start)/n;
        Gamma gamma = new Gamma(k,theta);
        double x;
        XYSeries series = new XYSeries("GammaDist");
        for (x = start;x <= end;x += delta) {
            double y = Math.exp(gamma.logDensity(new Double(x)));
            System.out.println(y);
            series.add(x,y);
        }
        XYSeriesCollection collect = new XYSeriesCollection(series);
        JFreeChart chart = ChartFactory.createXYLineChart(String.format("k=%s,theta=%s", k,theta), "X", "Density", collect, PlotOrientation.VERTICAL,true,true,true);
        ChartPanel panel = new ChartPanel(chart);
        JDialog dialog = new JDialog();
        dialog.setContentPane(panel);
        dialog.setSize(500,500);
        dialog.setVisible(true);
    }
}
