/*
 * Additive random walk that adds one draw from sampling to the current value, treating a null
 * start as 0.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Distribution;

public abstract class RandomWalk implements ProposalDistribution {

    @Override
    public double logDensity(Object from, Object to) throws Exception {
        return 0.0;
    }

    @Override
    public Object sample(Object from) {
        double base = 0.0;
        if( from != null ) {
            base = (Double) from;
        }
        // sampling must be set beforehand and must return a Double.
        Double delta = (Double)sampling.sample();
        return base+(double)delta;
    }
    
    @Override
    public void setSamplingDistribution( Distribution dist ) {
        this.sampling = dist;
    }

    Distribution sampling;
  
}
