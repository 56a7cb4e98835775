/*
 * Independence proposal drawing uniformly between min and max, whatever the current state.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.UniformDist;

public class UniformProposal implements ProposalDistribution {

    public void setMin( Object obj ){
        // A null argument throws on unboxing into the primitive field.
        min = (Double) obj;
    }
    
    public void setMax( Object obj ) {
        max = (Double) obj;
    }
    
    @Override
    public double logDensity(Object from, Object to) throws Exception {
        // The density is constant, so every pair scores the same.
        return 0.0;
    }

    @Override
    public Object sample(Object obj) {
        // Built lazily from min and max as they stand at the first sample. Later setMin or setMax
        // calls have no effect unless setSamplingDistribution replaces the distribution.
        if( dist == null ) {
            dist = new UniformDist(min,max);
        }
        return dist.sample();
    }

    @Override
    public void setSamplingDistribution(Distribution dist) {
        this.dist = dist;
    }
    
    @Override
    public void adapt(int iteration, int accepted) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProposalDistribution copy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    Distribution dist = null;
    double min;
    double max;

}
