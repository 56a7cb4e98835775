/*
 * Vector random walk whose step on each chosen coordinate is drawn from Normal(0, sd²).
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Normal;

public class GaussianMultiRandomWalk extends MultiRandomWalk {

    double sd;
    
    public GaussianMultiRandomWalk() {
        
    }
    
    public GaussianMultiRandomWalk( double sd ) {
        setSigma(sd);
    }
    
    public void setSigma( double sd ) {
        this.sd = sd;
        setSamplingDistribution(new Normal(0.0,sd*sd));
    }
    
    @Override
    public void adapt( int iteration, int accepted ) {
        if( accepted > 0 ) {
            // Scales sigma by the acceptance rate over 0.234. Example: sd 1, 50 accepted at
            // iteration 99 gives 50/23.4 ≈ 2.14. Zero acceptances leave sigma unchanged.
            double sigma = sd*accepted/(0.234*(iteration+1));
            setSigma(sigma);
        }
    }

    @Override
    public ProposalDistribution copy() {
        // The copy carries sigma only; nV and nS take their defaults of 1.
        GaussianMultiRandomWalk ret = new GaussianMultiRandomWalk();
        ret.setSigma(sd);
        return ret;
    }
}
