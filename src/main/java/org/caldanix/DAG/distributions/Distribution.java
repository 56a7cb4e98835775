/*
 * Common contract: draw a sample, score a value's log density, report moments.
 */
package org.caldanix.DAG.distributions;

public interface Distribution {
    public Object sample();
    public double logDensity(Object leaf) throws Exception;
    public Object getVariance();
    public Object getMean();
}
