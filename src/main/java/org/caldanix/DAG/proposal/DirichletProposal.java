/*
 * Independence proposal: every draw comes fresh from one Dirichlet built at construction, ignoring
 * the current state.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Dirichlet;
import org.caldanix.DAG.distributions.Distribution;

public class DirichletProposal implements ProposalDistribution {

    public DirichletProposal( Integer N, double alpha ) {
        // Unboxing a null N throws a NullPointerException.
        dir = new Dirichlet(alpha,(int) N);
    }
   
    @Override
    public double logDensity(Object from, Object to) throws Exception {
        // from is ignored because draws never depend on it, so only the proposed point is scored.
        return dir.logDensity(to);
    }

    @Override
    public Object sample(Object obj) {
        return dir.sample();
    }

    @Override
    public void setSamplingDistribution(Distribution dist) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void adapt(int iteration, int accepted) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProposalDistribution copy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Created once and used for every sample.
     */
    Dirichlet dir;

}
