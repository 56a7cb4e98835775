package org.caldanix.DAG.distributions;

/**
 * Implemented by distributions over vectors; getN gives the number of components.
 */
public interface MultiVariate {
    int getN();
}
