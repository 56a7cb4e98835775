/*
 * Gaussian random walk that redraws until the proposal is zero or above. It keeps the inherited
 * logDensity of 0.
 */
package org.caldanix.DAG.proposal;

public class NonNegativeRandomWalk extends GaussianRandomWalk {
    
   @Override
    public Object sample( Object obj ) {
        Double ret = (Double) super.sample(obj);
        while( ret < 0.0 ){
            ret = (Double) super.sample(obj);
        }
        return ret;
    } 
   
   @Override
    public ProposalDistribution copy() {
        NonNegativeRandomWalk ret = new NonNegativeRandomWalk();
        ret.setSigma(sd);
        return ret;
    }

}
