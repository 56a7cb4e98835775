/*
 * Independence proposal drawing from a LogNormal, which exists only once both mu and sigma are
 * set. Whichever setter runs second builds it, and sample throws until then.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.LogNormal;

public class LogNormalProposal implements ProposalDistribution {

    @Override
    public double logDensity(Object from, Object to) throws Exception {
        // from is ignored; only the proposed point is scored.
        return dist.logDensity(to);
    }

    @Override
    public Object sample(Object obj) {
        return dist.sample();
    }

    @Override
    public void setSamplingDistribution(Distribution distribution) {
        // Any non-LogNormal argument throws ClassCastException.
        this.dist = (LogNormal) distribution;
    }
    
    @Override
    public void adapt(int iteration, int accepted) {
        // Adaptation leaves the distribution unchanged.
        return;
    }
    
    public void setMean( Double mean ) {
        this.mu = mean;
        if( sigma != null ) {
            setSamplingDistribution( new LogNormal(mu,sigma));
        }
    }
    
    public void setSigma( Double sig ) {
        this.sigma = sig;
        if( mu != null ) {
            setSamplingDistribution( new LogNormal(mu,sigma));
        }
    }
    
    Double mu = null;
    Double sigma = null;
    LogNormal dist;


    @Override
    public ProposalDistribution copy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
