/*
 * Wraps the SSJ Dirichlet density and generator over a concentration vector a. The vector comes
 * either from a constructor or from init, which expands a single alpha across n components once
 * setAlpha and setN have set them. Until a density object exists, logDensity shares alpha across
 * the components of the point being scored.
 */
package org.caldanix.DAG.distributions;

import umontreal.iro.lecuyer.probdistmulti.DirichletDist;
import umontreal.iro.lecuyer.randvarmulti.DirichletGen;
import umontreal.iro.lecuyer.rng.MRG32k3a;

public class Dirichlet implements Distribution {

    int n;
    DirichletDist dist;
    DirichletGen gen;
    double[] a;
    double alpha;

    public Dirichlet() {
    }

    public Dirichlet(double alpha) {
        this.alpha = alpha;
    }

    public Dirichlet(double alpha, int n) {
        this.a = new double[n];
        for (int i = 0; i < n; i++) {
            this.a[i] = alpha;
        }
        // Each generator gets its own new MRG32k3a stream.
        gen = new DirichletGen(new MRG32k3a(), this.a);
        dist = new DirichletDist(this.a);
    }

    public Dirichlet(double[] a) {
        this.a = a;
        gen = new DirichletGen(new MRG32k3a(), a);
        dist = new DirichletDist(a);
    }

    /**
     * Must follow setN and setAlpha; with n still 0 the vector is empty.
     */
    public void init() {
        this.a = new double[n];
        for (int i = 0; i < n; i++) {
            this.a[i] = this.alpha;
        }
        gen = new DirichletGen(new MRG32k3a(), this.a);
        dist = new DirichletDist(this.a);
    }
    public Object sample() {
        double[] p = new double[a.length];
        gen.nextPoint(p);
        return p;
    }

    public double logDensity(Object obj) throws Exception {
        double[] x = (double[]) obj;
        // A one-component point puts all its mass on one value, so its log density is taken as 0.
        if (x.length == 1) {
            return 0.0;
        } else {
            if (dist != null) {
                double p = dist.density(a, x);
                return Math.log(p);
            } 
            // no distribution built yet: spread alpha evenly over the components
            double[] as = new double[x.length];
            // Example: alpha 2 and a four-component x give a concentration of 0.5 for each
            // component.
            for (int i=0;i<as.length;i++) {
                as[i] = alpha/(double)as.length;
            }
            return Math.log(DirichletDist.density(as,x));
        }
    }

    public Object getVariance() {
        return dist.getCovariance();
    }

    public Object getMean() {
        return dist.getMean();

    }

    public void setAlpha(Object obj) {
        this.alpha = (Double) obj;
    }

    public void setN(Object obj) {
        this.n = (Integer) obj;
    }

    /**
     * Normalizes the command-line numbers to sum to 1 and prints their Dirichlet density with
     * every concentration at 1e-10. For example, arguments 1 and 3 become 0.25 and 0.75.
     */
    public static void main(String[] args) {
        double[] a = new double[args.length];
        double[] x = new double[args.length];
        for (int i=0;i<args.length;i++) {
            x[i] = Double.valueOf(args[i]);
            a[i] = 1.0e-10;
        }
        double sum = 0.0;
        for (int i=0;i<x.length;i++) {
            sum += x[i];
        }
        for (int i=0;i<x.length;i++) {
            x[i] /= sum;
        }
        
        double p = DirichletDist.density(a,x);
        System.out.println(p);
    }
}
