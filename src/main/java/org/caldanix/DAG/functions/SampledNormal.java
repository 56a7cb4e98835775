/*
 * Approximates a normal distribution as a probability vector on a grid. The mean and variance come
 * from parent nodes. The density at each grid point from sampleStart to sampleEnd, in steps of
 * sampleInc, is divided by the total so the vector sums to 1. For example, with mean 0, variance 1
 * and the grid -1, 0, 1, the densities 0.242, 0.399, 0.242 sum to 0.883 and give 0.274, 0.452,
 * 0.274.
 */
package org.caldanix.DAG.functions;

import java.util.ArrayList;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.Node;

import umontreal.iro.lecuyer.probdist.NormalDist;

/**
 The normal distribution is approximated by a discrete addtion of the 
  density function values within a given interval
 */
public class SampledNormal extends Function {

    @Override
    public void update() {
        double sum = 0.0;
        ArrayList<Double> list = new ArrayList<>();
        double mu = (Double)mean.getValue();
        // NormalDist.density takes a standard deviation, so the variance is converted with a
        // square root.
        double sig = Math.sqrt((Double)variance.getValue());
        // The end of the grid is inclusive, but x grows by repeated addition, so rounding decides
        // whether a point exactly at sampleEnd is included. sampleInc must be positive for the
        // loop to end. If sampleStart is greater than sampleEnd, the vector is empty.
        for(double x = sampleStart;x<=sampleEnd;x+=sampleInc) {
            double p = NormalDist.density(mu, sig, x);
            sum += p;
            list.add(p);
        }

        double[] v = new double[list.size()];
        for(int i = 0;i<v.length;++i) v[i] = list.get(i)/sum;

        setValue(v);
    }
    
    public void setMean(Object m) {
        mean = (Node)m;
        // Each setter also registers its node as a parent, so the order in which the setters are
        // called decides which parent getName falls back to.
        addParent(mean);
    }
    
    public void setVariance(Object v) {
        variance = (Node)v;
        addParent(variance);
    }
    
    public void setSampleStart(Object s) {
        sampleStart = (Double)s;
    }
    
    public void setSampleEnd(Object e) {
        sampleEnd = (Double)e;
    }
    
    public void setSampleInc(Object i) {
        sampleInc = (Double)i;
    }

    // construct the indiividual parameter names
    @Override
    public String getName() {
        String base = super.getName();
        if (base != null) {
            double[] v = (double[])getValue();
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<v.length;++i) {
                if (i>0) builder.append(",");
                builder.append(base);
                // The names come out as base_0,base_1 and so on, with one name for each grid
                // point.
                builder.append(String.format("_%d",i));
            }
            return builder.toString();

        } else {
            return ((Node)this.getParents().get(0)).getName();
        }
    }

    Node mean, variance;
    double sampleStart, sampleEnd,sampleInc;
    
}
