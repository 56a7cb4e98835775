/*
 * Multiplicative random walk: it steps in log space and exponentiates back, so proposals stay
 * positive. A null start is treated as 1.
 */
package org.caldanix.DAG.proposal;

public class LogSpaceRandomWalk extends GaussianRandomWalk {

    @Override
    public double logDensity( Object from, Object to ) throws Exception {
        // The Gaussian step is symmetric in log space, so only the 1/to Jacobian differs between
        // directions.
        return -Math.log((Double) to);
    }
    
    @Override
    public Object sample( Object from ) {
        double base = 0.0;
        if( from != null ) {
            base = Math.log((Double) from);
        } 
        Double delta = (Double)sampling.sample();
        return new Double(Math.exp(base+(double)delta));
    }
}
