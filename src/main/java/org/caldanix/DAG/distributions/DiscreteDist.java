/*
 * Holds a categorical distribution over indices 0..n-1 as log probabilities and scores an Integer
 * index. Sampling and moments are unsupported.
 */
package org.caldanix.DAG.distributions;

public class DiscreteDist implements Distribution {

    double[] logProbs;
    
    public DiscreteDist(double[] p) {
        logProbs = new double[p.length];
        double total = 0.0;
        for (int i=0;i<logProbs.length;i++) {
            total += p[i];
        }
        // Weights need not sum to 1: p = {1, 3} gives log 0.25 and log 0.75, and a zero weight
        // gives negative infinity.
        for (int i=0;i<logProbs.length;i++) {
            logProbs[i] = Math.log(p[i]/total);
        }
    }
    @Override
    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object obj) throws Exception {
        Integer index = (Integer)obj;
        // Indices outside the array score negative infinity instead of throwing.
        if (index >=0 && index < logProbs.length) {
            return logProbs[index];
        } else {
            return Double.NEGATIVE_INFINITY;
        }
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
