/*
 * A normal distribution restricted to non-negative values: sampling rejects negative draws, and
 * the log density adds back the mass lost below zero so that it still integrates to one.
 */
package org.caldanix.DAG.distributions;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.pipeline.Pipeline;

public class NonNegativeNormal extends Normal {

    public NonNegativeNormal(Node mean, Node variance) {
        super(mean, variance);
    }

    public Object sample() {
        Object samp = super.sample();
        // Rejection loop: with mean 0, half of all draws are rejected, so about two draws are
        // needed per sample on average.
        while ((Double)samp < 0) {
            samp = super.sample();
        }
        return samp;
    }

    public double logDensity(Object obj)  {
        double x = (Double)obj;
        if (x >= 0.0) {
            double p = super.logDensity(obj);
            double cdf = super.CDF(0.0);
            // Dividing by P(X >= 0) renormalizes the density; with mean 0 and variance 1 the CDF
            // at 0 is 0.5, which adds log 2, about 0.693.
            p -= Math.log(1.0-cdf);
            if (Pipeline.tracing) {
                System.out.printf("NonNegativeNormal.logDensity: cdf=%f , p=%f\n", cdf,p);
            }
            if (p == Double.NEGATIVE_INFINITY || Double.isNaN(p)) {
                System.err.println("Error in NonNegativeNormal.logDensity");
                throw new ArithmeticException("Error in NonNegativeNormal.logDensity: p=" + p);
            }
            return p;
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    static public void main(String[] args) {
        double mu = 0.0;
        double sigma = 1.0;
        NonNegativeNormal dist = new NonNegativeNormal(new Constant("Mu",mu),new Constant("Sigma",sigma));
        double delta = 0.00001;
        double end = 5.0;
        double sum = 0.0;
        // A Riemann sum of the density over [0, 5] with step 1e-5, which should print a value
        // close to 1.
        for (double x=0;x<= end;x+=delta) {
            sum += Math.exp(dist.logDensity(x));
        }
        System.out.print(sum*delta);

    }

}
