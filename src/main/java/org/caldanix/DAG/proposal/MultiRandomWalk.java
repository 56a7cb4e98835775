/*
 * Vector proposal that copies the current state and perturbs nS distinct randomly chosen
 * coordinates out of nV. Each perturbation adds one draw from dist.
 */
package org.caldanix.DAG.proposal;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.MultiVariate;

public abstract class MultiRandomWalk implements ProposalDistribution,MultiVariate {

    @Override
    public double logDensity(Object from, Object to) throws Exception {
        // Returns 0 for every pair of states.
        return 0.0;
    }

    @Override
    public Object sample( Object obj ) {
        double[] ret = new double[nV];
        if( obj != null ) {
            double[] base = (double[]) obj;
            for( int i=0; i<ret.length; i++ ) {
                ret[i] = base[i];
            }
        } else {
            // With no start, every coordinate is drawn from dist, and the chosen ones then get a
            // second draw added.
            for( int i=0; i<ret.length; i++ ) {
                ret[i] = (Double)dist.sample();
            }
        }
        for( int i : this.randomSubset() ) {
            ret[i] += (Double) dist.sample();
        }
        return ret;
    }
    
    
    private Set<Integer> randomSubset() {
        HashSet<Integer> ret = new HashSet<Integer>();
        // Draws indices until nS distinct ones are collected, so nS must not exceed nV or the loop
        // can never finish.
        while( ret.size() < nS ) {
            ret.add(rnd.nextInt(nV));
        }
        return ret;
    }

    @Override
    public void setSamplingDistribution(Distribution dist) {
        this.dist = dist;
    }
    
    public void setNumberOfVariables( Integer n ) {
        this.nV = n;
    }
    
    public void setNumberToSample( Integer n ) {
        this.nS = n;
    }

    @Override
    public int getN() {
        return nV;
    }
    
    int nV = 1;
    int nS = 1;
    Distribution dist;
    /**
     * Static, so all instances share one generator, created by the first constructor call.
     */
    static Random rnd;
    
    public MultiRandomWalk(){
        if( rnd == null ) {
            rnd = new Random();
        } 
    }
}
