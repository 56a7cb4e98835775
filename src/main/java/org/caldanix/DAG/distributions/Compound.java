/*
 * Treats a list of distributions as one distribution whose log density is the sum of each member's
 * log density at the same value. Sampling and moments are not supported.
 */
package org.caldanix.DAG.distributions;

import java.util.List;

public class Compound implements Distribution {

    List<Distribution> list;

    public Compound(List<Distribution> list) {
        this.list = list;
    }

    @Override
    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object leaf) throws Exception {
        // An empty list yields 0, and an exception from any component propagates unchanged.
        double p = 0;
        for (Distribution dist : this.list) {
            p += dist.logDensity(leaf);
        }
        return p;
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
