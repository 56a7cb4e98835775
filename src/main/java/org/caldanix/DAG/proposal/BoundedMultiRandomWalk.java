/*
 * Proposes a vector of N values by moving each coordinate independently with the inherited bounded
 * Gaussian walk, using one sigma and one pair of bounds for all coordinates.
 */
package org.caldanix.DAG.proposal;

public class BoundedMultiRandomWalk extends BoundedRandomWalk {

    /**
     * Must be set before sample or logDensity, since both loop to N and unboxing null throws.
     */
    Integer N;
    
    public void setN( Integer n ) {
        this.N = n;
    }
    
    @Override
    public Object sample( Object obj ) {
        double[] x;
        // A null start becomes the zero vector.
        if( obj == null ) {
            x = new double[N];
            for( int i=0; i<N; i++ ){
                x[i] = 0.0;
            }
        } else {
            x = (double[]) obj;
        }
        double[] ret = new double[N];
        for( int i=0; i<N; i++ ) {
            ret[i] = (Double) super.sample(x[i]);
        }
        return ret;
    }
    
    @Override
    public double logDensity( Object from, Object to ) throws Exception {
        double[] x = (double[]) from;
        double[] y = (double[]) to;
        double ret = 0.0;
        for( int i=0; i<N; i++ ) {
            // A single out-of-bounds coordinate makes the total negative infinity.
            ret += super.logDensity(x[i], y[i]);
        }
        return ret;
    }

}
