/*
 * Gaussian random walk truncated to [a, b]. sample draws by rejection from the inherited unbounded
 * walk, and logDensity returns the matching truncated-normal log density. That density is not
 * symmetric in from and to, because the normalizing mass depends on the start point.
 */
package org.caldanix.DAG.proposal;

import org.caldanix.DAG.distributions.Normal;

import umontreal.iro.lecuyer.probdist.NormalDist;

public class BoundedRandomWalk extends GaussianRandomWalk {

    @Override
    public double logDensity(Object from, Object to) throws Exception {
        Normal dist = (Normal) sampling;
        double sig = Math.sqrt(dist.getVariance());
        double x = (Double) to;
        // a and b must be non-null here, either from the setters or from an earlier sample call,
        // or the comparison unboxes null.
        if( x < a || x > b ){
            return Double.NEGATIVE_INFINITY;
        } else {
            double mu = (Double) from;
            double zX = (x-mu)/sig;
            double xP = NormalDist.density01(zX);
            double bCDF = 1.0;
            if( b != Double.POSITIVE_INFINITY){
                double zB = (b-mu)/sig;
                bCDF = NormalDist.cdf01(zB);
            }
            double aCDF = 0.0;
            if( a != Double.NEGATIVE_INFINITY){
                double zA = (a-mu)/sig;
                aCDF = NormalDist.cdf01(zA);
            }
            // The mass inside [a, b] divides the density. Example: a 0, b infinite, mu 0, sig 1
            // and x 1 give 0.24197/0.5 = 0.48394, log ≈ −0.726.
            double f = xP/((bCDF-aCDF)*sig);
            return Math.log(f);
        }
    }
    

    @Override
    public Object sample( Object obj ) {

        if( a == null ) {
            a = Double.NEGATIVE_INFINITY;
        }
        if( b == null ) {
            b = Double.POSITIVE_INFINITY;
        }
        Double samp;
        do {
            samp = (Double) super.sample(obj);
        } while( !(a <= samp) || !(samp <= b) );
        return samp;
    }
    
    public void setLowerBound( Double l) {
        a = l;
    }
    
    public void setUpperBound( Double u ){
        b = u;
    }
    
    Double a = null;
    Double b = null;
    
}
