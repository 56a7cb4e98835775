/*
 * Keeps a mean and a variance in boxed Double fields, and the two setters store them as given.
 * None of the Distribution methods computes anything from them.
 */
package org.caldanix.DAG.distributions;

public class TruncatedNormal implements Distribution {

    @Override
    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void setMean(Double m) {
        mu = m;
    }
    
    public void setVariance(Double s) {
        sig = s;
    }
    
    /**
     * These are boxed Doubles, so each one is null until something assigns it.
     */
    Double lower,upper,mu,sig;
}
