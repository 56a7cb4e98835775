/*
 * Scales the log density inherited from Normal by a factor. For example, a scale of 0.5 halves the
 * log density, which is the same as taking the square root of the density.
 */
package org.caldanix.DAG.distributions;

import org.caldanix.DAG.Node;

public class ScaledNormal extends Normal {

    double scale;
    
    public ScaledNormal(Node m, Node v) {
        super(m, v);
    }

    public ScaledNormal() {
        
    }

    public void setScale(Object sc) {
        // The argument must be a Double. Any other type throws ClassCastException, and null throws
        // NullPointerException when it is unboxed.
        scale = (Double)sc;
    }
    
    @Override
    public double logDensity(Object x) {
        double log = super.logDensity(x);
        return scale*log;
    }
}
