/*
 * Produces vectors that copy a mean array except for one uniformly chosen component, which is
 * redrawn from a normal around its mean with standard deviation sigma. The mean array is built
 * from N and initialMean or is set directly. Density evaluation is not supported.
 */
package org.caldanix.DAG.distributions;

import java.util.Random;

import umontreal.iro.lecuyer.randvar.NormalGen;
import umontreal.iro.lecuyer.rng.MRG32k3a;
import umontreal.iro.lecuyer.rng.RandomStream;

public class IID_MVN_SingleProposal implements Distribution, MultiVariate, HasMean {

    public IID_MVN_SingleProposal() {
        // One static stream and one Random are shared across all instances and created on first
        // construction.
        if (stream == null) {
            stream = new MRG32k3a();
            rnd = new Random();
        }
        initializeMean();
    }

    public IID_MVN_SingleProposal(double sigma) {
        this();
        setSigma(sigma);
    }

    public Object sample() {
        // The index is drawn from [0, N), so N must be at least 1 and no larger than mu.length for
        // a component to be redrawn.
        int index = rnd.nextInt(N);
        double[] ret = new double[mu.length];
        for (int i = 0; i < ret.length; i++) {
            // Example: with N=4 and index 2, the result is {mu[0], mu[1], draw, mu[3]}.
            if (i == index) {
            ret[i] = NormalGen.nextDouble(stream, mu[i], sigma);
            } else {
                ret[i] = mu[i];
            }
        }
        return ret;
    }

    public double logDensity(Object obj) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Object getVariance() {
        return sigma*sigma;
    }

    public Object getMean() {
        return mu;
    }

    public void setMean(Object mean) {
        mu = (double[])mean;
    }
    public void setN(Integer N) {
        this.N = N;
        initializeMean();
    }

    public void setInitialMean(Double m) {
        this.initialMean = m;
        initializeMean();
    }

    private void initializeMean() {
        this.mu = new double[N];
        for (int i = 0; i < N; i++) {
            this.mu[i] = this.initialMean;
        }

    }

    public final void setSigma(Double sig) {
        this.sigma = sig;
    }

    public int getN() {
        return this.N;
    }

    static RandomStream stream = null;
    static Random rnd = null;
    int N = 1;
    double initialMean = 0.0;
    double[] mu;
    double sigma;
}
