/*
 * Contract for MCMC proposals: draw a new state from the current one, score a move, tune the step
 * from acceptance counts, and copy.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Distribution;

public interface ProposalDistribution {
      
    public double logDensity(Object from, Object to) throws Exception;
    
    public Object sample( Object obj );
    
    public void setSamplingDistribution( Distribution dist );
    
    public void adapt( int iteration, int naccept );    // update distribution for adaptive MCMC
    
    public ProposalDistribution copy();
}
