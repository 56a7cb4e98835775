/*
 * Provides a uniform distribution whose bounds are Nodes, so they can be fixed Constants or nodes
 * whose values change. Each call to sample, logDensity or getMean reads the bounds again, so a
 * change to a bound node takes effect at the next call.
 */
package org.caldanix.DAG.distributions;

import java.util.Random;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Node;

/**
 * Distribution for a Uniform distribution,  either fixed or dynamic bounds
 */
public class UniformDist implements Distribution {

    public UniformDist() {}
    
    public UniformDist(double min,double max) {
        this(new Constant("Minimum", min),new Constant("Maximum", max));
    }
    
    /**
     * The lower bound must be a Constant, while the upper bound can be any Node.
     */
    public UniformDist(Constant min, Node max) {
        this.max = max;
        this.min = min;   
        init();
    }
    
    /**
     * The Random is static, so the first instance to call init creates it and every instance
     * shares it. The no-argument constructor does not call init.
     */
    public void init() {
        if (rand == null) {
            rand = new Random();
        }        
    }
    
    @Override
    public Object sample() {
        double r = rand.nextDouble();
        // This maps a uniform draw r in [0,1) linearly onto [min,max). For example, min 2, max 6
        // and r 0.25 give 2 + 0.25·4 = 3.0.
        double x = (Double)min.getValue()+r*((Double)max.getValue()-(Double)min.getValue());
        return new Double(x);
    }

    @Override
    public double logDensity(Object obj) throws Exception {
        if (obj instanceof Double) {
            Double x = (Double)obj;
            // Both bounds are inclusive. Inside them the result is the same 0.0 at every point,
            // and outside it is negative infinity.
            if (x < (Double)min.getValue() || x > (Double)max.getValue()) {
                return Double.NEGATIVE_INFINITY;
            } else {
                return 0.0;
            }            
        } else if (obj instanceof double[]) {
            double[] v = (double[])obj;
            // An array scores 0.0 only if every element lies within the bounds. The first element
            // outside gives negative infinity.
            for (double x:v) {
                if (x < (Double)min.getValue() || x > (Double)max.getValue()) {
                    return Double.NEGATIVE_INFINITY;
                }                
            }
            return 0.0;
        }
        throw new Exception("unknown data type in UniformDist.logDensity");
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        // Returns the midpoint of the bounds. For example, bounds 2 and 6 give 4.0.
        return 0.5*((Double)max.getValue()+(Double)min.getValue());
    }

    public void setMin(double m) {
        min = new Constant("Minimum", m);
    }
    
    public void setMax(double m) {
        max = new Constant("Maximum", m);
    }
    
    /**
     * A Node is used as it stands, and a Double is wrapped in a Constant. Any other argument
     * prints a message and leaves the current bound unchanged.
     */
    public void setMin(Object m) {
        if (m instanceof Node) {
            min = (Node)m;
        } else if (m instanceof Double) {
            min = new Constant("Min", (Double)m);
        } else {
            System.out.println("Error in UniformDist.setMin()");
        }
    }
    
    public void setMax(Object m) {
        if (m instanceof Node) {
            max = (Node)m;
        } else if (m instanceof Double) {
            max = new Constant("Max", (Double)m);
        } else {
            System.out.println("Error in UniformDist.setMax()");
        }
    }
    
    static Random rand = null;
    
    Node min,max;
    
}
