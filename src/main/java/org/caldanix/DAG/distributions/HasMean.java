/*
 * Lets callers replace a distribution's mean with a new value object.
 */
package org.caldanix.DAG.distributions;

public interface HasMean {
    public void setMean(Object mean);
}
