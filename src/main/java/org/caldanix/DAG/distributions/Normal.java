/*
 * A normal distribution whose mean and variance are graph nodes read fresh on each call, so it
 * follows upstream changes. The instance method unboxes the node values and delegates to a static
 * log-density formula that other classes also call directly. Sampling uses one shared
 * java.util.Random, and the CDF delegates to SSJ with the standard deviation.
 */
package org.caldanix.DAG.distributions;

import java.util.Random;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.pipeline.Pipeline;

import umontreal.iro.lecuyer.probdist.NormalDist;

public class Normal implements Distribution {

    static double sqrt2 = Math.sqrt(2.0);
    /**
     * The constant of a closed-form approximation to the error function, used by errorFunction.
     */
    static double a = 8.0*(Math.PI - 3.0)/(3.0 * Math.PI*(4.0 - Math.PI));
    static double log2pi = Math.log(2.0*Math.PI);
    Node mean;
    Node variance;
    static Random rnd = new Random();

    public Normal() {
    }

    public Normal(double m, double v) {
        this(new Constant("Mean", m), new Constant("Variance", v));
    }

    
    public Normal(Node mean, Node variance) {
        this.mean = mean;
        this.variance = variance;
    }

    public Object sample() {
        double mu = (Double) this.mean.getValue();
        double var = (Double) this.variance.getValue();
        // The variance is converted to a standard deviation before it scales the standard normal
        // draw.
        return mu + Math.sqrt(var) * rnd.nextGaussian();
    }

    public double logDensity(Object obj) {
        double x = (Double) obj;
        double mu = (Double) this.mean.getValue();
        double var = (Double) this.variance.getValue();
        if (Pipeline.tracing) {
            System.out.printf("Normal.logDensity: x=%f,mu=%f,var=%f\n", x,mu,var);
        }
        return logDensity(x,mu,var);
    }

    static public double logDensity(double x, double mu, double var) {
        double d = x-mu;
        // Log of the normal density; x=1, mu=0, var=1 gives -0.5*(1 + 0 + 1.8379) = -1.4189.
        double p = -0.5*(d*d/var + Math.log(var) + log2pi);
        return p;

    }
    public Double getVariance() {
        return (Double) this.variance.getValue();
    }

    public Double getMean() {
        return (Double) this.mean.getValue();
    }

    public double CDF(double x) {
        double mu = (Double) this.mean.getValue();
        double var = (Double) this.variance.getValue();
        double sig = Math.sqrt(var);
        return NormalDist.cdf(mu, sig, x);
    }

    protected static double errorFunction(double value)
   {
      double valSq = value*value;
      double newVal = value/Math.abs(value) * Math.sqrt(1.0 - Math.exp(-valSq * ((4.0/Math.PI) + a * valSq)/ (1.0 + a*valSq)));
      // Results are clamped to just inside (-1, 1).
      if (newVal >= 1.0) {
         return 0.9999999999;
      } else if (newVal <= -1.0) {
          return -0.9999999999;
      } else {
         return newVal;
      }
   }
    
    /**
     * A Double becomes a constant node, a Node is used as given, and any other type leaves the
     * mean unchanged.
     */
    public void setMean(Object m) {
        if (m instanceof Double) {
            this.mean = new Constant("Mean",m);
        } else if (m instanceof Node) {
            this.mean = (Node) m;
        }
    }

    public void setVariance(Object v) {
        if (v instanceof Double) {
            this.variance = new Constant("Variance", v);
        } else if (v instanceof Node) {
            this.variance = (Node) v;
        }
    }
}
