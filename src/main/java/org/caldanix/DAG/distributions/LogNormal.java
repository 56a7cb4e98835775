/*
 * Samples and scores a lognormal variable whose logarithm is normal with mean mu and standard
 * deviation sigma, using SSJ's generator and density. getMean and getVariance report mu and sigma
 * squared, which are the log-scale parameters, not the moments of the variable itself. The main
 * method shows sampling histograms in a Swing window.
 */
package org.caldanix.DAG.distributions;

import java.awt.EventQueue;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYSeries;

import umontreal.iro.lecuyer.probdist.LognormalDist;
import umontreal.iro.lecuyer.randvar.LognormalGen;
import umontreal.iro.lecuyer.rng.MRG32k3a;
import umontreal.iro.lecuyer.rng.RandomStream;

public class LogNormal implements Distribution {

    public LogNormal() {
        // The field's own initializer already creates the stream at class load, and every instance
        // draws from that single shared stream.
        if (stream == null) {
            stream = new MRG32k3a();
        }
    }

    public LogNormal(double mu, double sigma) {
        this();
        this.mu = mu;
        this.sigma = sigma;
    }


    public Object sample() {
        return LognormalGen.nextDouble(stream, mu, sigma);
    }

    public double logDensity(Object o) throws Exception {
        return Math.log(LognormalDist.density(mu, sigma, (Double)o));
    }

    public Object getVariance() {
        return sigma*sigma;
    }

    public Object getMean() {
        return mu;
    }

    public static void main(String[] args) throws Exception{
        // Swing components are built on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
           public void run() {
               JPanel panel = new JPanel();
               panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
               double mu = 0.0;
               double sigma = 0.25;
               LogNormal dist = new LogNormal(mu,sigma);
               String title = String.format("Mu=%f,Sig=%f", mu,sigma);
               int n = 10000;
               double[] samples = new double[n];
               double[] logSamples = new double[n];
               double[] expSamples = new double[n];
               for (int i=0;i<n;i++) {
                   samples[i] = (Double)dist.sample();
                   // With mu 0 and sigma 0.25, the log of each sample is normal, so the second
                   // histogram should center on 0 with a spread of 0.25.
                   logSamples[i] = Math.log(samples[i]);
                   expSamples[i] = Math.exp(samples[i]);
               }
               HistogramDataset histDataSet = new HistogramDataset();
               // Each series is split into 1000 bins.
               histDataSet.addSeries("samples", samples, 1000);
               histDataSet.addSeries("log(samples)", logSamples, 1000);
               JFreeChart chart = ChartFactory.createHistogram(title, "X", null, histDataSet, PlotOrientation.VERTICAL,true,true,true);
               panel.add(new ChartPanel(chart));

               XYSeries series = new XYSeries("LogNormalDist");
               double delta = 0.003;
               // The grid runs from 0.003 to 3.0 in 1000 steps, starting just above zero.
               for (int i=1;i<=1000.0;i++) {
                   double x = i*delta;
                   try {
                    double y = Math.exp(dist.logDensity(new Double(x)));
                    series.add(x,y);
                   } catch (Exception exc) {
                       exc.printStackTrace();
                   }
               }

               JFrame dialog = new JFrame();
               // Closing the window ends the program.
               dialog.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
               dialog.setContentPane(panel);
               dialog.setSize(500,500);
               dialog.setVisible(true);

           }
        });
    }

     static RandomStream stream = new MRG32k3a();
    double mu;
    double sigma;
}
