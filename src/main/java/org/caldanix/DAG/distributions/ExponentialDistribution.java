/*
 * Scores values under an exponential law whose mean is read from a graph node at each call, so the
 * rate follows that node as it changes.
 */
package org.caldanix.DAG.distributions;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Node;

import umontreal.iro.lecuyer.probdist.ExponentialDist;

public class ExponentialDistribution implements Distribution {

    Node mean;
    
    public ExponentialDistribution() {
    }
    
    public ExponentialDistribution(Node mean) {
        this.mean = mean;
    }

    @Override
    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object obj)  {
        double x;
        if (obj instanceof Integer) {
            // Integer and Double inputs are both accepted; any other type fails the Double cast.
            x = (Integer)obj;
        } else {
            x = (Double)obj;
        }
        // The rate is the reciprocal of the mean: a mean of 2 gives a rate of 0.5.
        double lambda = 1.0/(double)mean.getValue();
        return Math.log(ExponentialDist.density(lambda, x));
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setLambda(Object obj) {
        // Stores the mean, not the rate: a lambda of 4 becomes a constant mean of 0.25.
        mean = new Constant("Mean",1.0/(double)obj);
    }

}
