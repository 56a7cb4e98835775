package org.caldanix.RNASeq;

/**
 * A DataSource of principal-component scores; the models test for it to take the raw values and
 * unbounded priors.
 */
public class PCADataSource extends DataSource {
}
