package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Normal;

public class GaussianRandomWalk extends RandomWalk implements Cloneable {
    
    public double sd;

    public GaussianRandomWalk( ) {
        
    }
    
    public GaussianRandomWalk( double sd ){
        setSigma(sd);
    }
    
    /**
     * Final because the constructor calls it. Normal takes a variance, hence sd*sd.
     */
    public final void setSigma( double sd ){
        this.sd = sd;
        setSamplingDistribution(new Normal(0.0,sd*sd));
    }
    
    /**
     * Multiplies sd by accepted/(iteration+1) over 0.234, so adjustments compound on the current
     * sd. Zero acceptances keep sd.
     */
    @Override
    public void adapt( int iteration, int accepted ) {
        if( accepted > 0 ){
            double sigma = sd*accepted / (0.234*(iteration+1));
            setSigma(sigma);
        }
    }
    /**
     * A copy of the same class, so subclasses keep their bounds and N; setSigma gives it its own
     * sampling distribution.
     */
    @Override
    public ProposalDistribution copy() {
        try {
            GaussianRandomWalk ret = (GaussianRandomWalk) clone();
            ret.setSigma(sd);
            return ret;
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }
}
