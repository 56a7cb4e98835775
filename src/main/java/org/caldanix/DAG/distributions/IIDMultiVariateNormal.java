/*
 * Models a vector of independent normals sharing one standard deviation, with a per-component mean
 * array that starts filled with initialMean. Resizing or resetting the starting mean rebuilds that
 * array, while setMean swaps in the caller's array itself, so later changes to it show up here.
 */
package org.caldanix.DAG.distributions;

import java.util.Random;

import umontreal.iro.lecuyer.randvar.NormalGen;
import umontreal.iro.lecuyer.rng.MRG32k3a;
import umontreal.iro.lecuyer.rng.RandomStream;

public class IIDMultiVariateNormal implements Distribution, MultiVariate, HasMean {

    public IIDMultiVariateNormal() {
        // One random stream is shared by all instances and is created by the first constructor
        // call.
        if (stream == null) {
            stream = new MRG32k3a();
            rnd = new Random();
        }
        // Field initializers have already run, so this builds a one-element mean array holding
        // 0.0.
        initializeMean();
    }

    public IIDMultiVariateNormal(double sigma) {
        this();
        setSigma(sigma);
    }

    public Object sample() {
        double[] ret = new double[mu.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = NormalGen.nextDouble(stream, mu[i], sigma);
        }
        return ret;
    }

    public double logDensity(Object obj) throws Exception {
        if (obj instanceof Double) {
            // A bare Double is scored against initialMean rather than against the mean array.
            return Normal.logDensity((Double)obj, initialMean, var);
        } else {
            double[] xs = (double[]) obj;
            double ret = 0.0;
            // Component i uses mu[i], so xs must be no longer than mu; for example, N=3 sums three
            // one-dimensional terms.
            for (int i =0;i<xs.length;i++) {
                ret += Normal.logDensity(xs[i], mu[i], var);
            }
            return ret;
        }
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
        // Rebuilding the array discards any array given to setMean.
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
        // var is cached here because logDensity reads it rather than sigma.
        this.var = this.sigma * this.sigma;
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
    double var;
}
