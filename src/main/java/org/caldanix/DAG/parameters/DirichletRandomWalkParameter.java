/*
 * A probability vector of length N. It is moved by a random walk on the first N-1 components, each
 * bounded to [0, 1], with the last component derived from them. The proposal is built only once
 * both N and sigma are known. Setting sigma at that point also resets the value to the uniform
 * vector.
 */
package org.caldanix.DAG.parameters;

import org.caldanix.DAG.proposal.BoundedMultiRandomWalk;

public class DirichletRandomWalkParameter extends MultiVariateParameter
{

    // the walk covers N-1 components; the last one takes whatever is left of 1.0
    @Override
    public Object propose()
    {
        // For example, with N=3 a walk result of {0.2, 0.3} gives {0.2, 0.3, 0.5}.
        double[] ret = new double[N];
        double[] proposal = (double[]) super.propose();
        double sum = 0;
        for (int i = 0; i < proposal.length; i++)
        {
            sum += proposal[i];
        }
        for (int i = 0; i < proposal.length; i++)
        {
            ret[i] = proposal[i];
        }
        ret[N-1] = 1.0 - sum;
        return ret;
    }

    @Override
    public void setNumberOfVariables(Integer n)
    {
        // The proposal is built here as well as in setSigma, so the two setters can be called in
        // either order.
        super.setNumberOfVariables(n);
        buildProposel();
    }
    

    public void setSigma(Double s)
    {
        sigma = s;
        // Only the sigma setter resets the value, and only once the proposal exists.
        if (buildProposel())
        {
            init();
        }
    }
    
    private boolean buildProposel()
    {
        if ((N == null) || (sigma == null))
        {
            return false;
        }
        
        BoundedMultiRandomWalk walk = new BoundedMultiRandomWalk();
        walk.setLowerBound(0.0);
        walk.setUpperBound(1.0);
        walk.setSigma(sigma);
        walk.setN(N-1);
        // setProposal overwrites N with the walk's size, which is N-1. N is saved and restored
        // here so that it keeps the full vector length.
        Integer n = N;
        setProposal(walk);
        N = n;
        
        return true;
    }
    
    /**
     * Every component is set to 1/N. For example, N=4 gives 0.25 each.
     */
    private void init()
    {
        double[] v = new double[N];
        for (int i = 0; i < N; i++)
        {
            v[i] = 1.0/N;
        }
        setValue(v);
    }
    Double sigma = null;

}
