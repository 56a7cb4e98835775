/*
 * The base for vector-valued parameters. The vector length N comes either from
 * setNumberOfVariables or from the proposal, which must be a MultiVariate distribution. A name set
 * through setName is expanded to one comma-separated column name per component. reportValue prints
 * the vector as a matching comma-separated row.
 */
package org.caldanix.DAG.parameters;

import java.io.PrintStream;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.distributions.MultiVariate;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.ProposalDistribution;

public class MultiVariateParameter extends Parameter
{

    
    /**
     * Every proposal set here overwrites N with the distribution's own size. Subclasses whose
     * proposal covers fewer components must restore N afterwards. A proposal that is not
     * MultiVariate makes the cast throw.
     */
    @Override
    public void setProposal(ProposalDistribution dist)
    {
        super.setProposal(dist);
        N = ((MultiVariate)dist).getN();
    }
    
    public void setNumberOfVariables(Integer n)
    {
        N = n;
    }
    public int getNumberOfVariables()
    {
        return N;
    }
    /**
     * This is final, so every subclass gets the expanded names. N must already be set when the
     * name is given.
     */
    @Override
    public final void setName(String s)
    {
        super.setName(s);
        buildCompositeName();
    }
    
    /**
     * For example, the name "w" with N=3 becomes "w_MVN_0,w_MVN_1,w_MVN_2". It reads the current
     * name, so it expects the plain one. A null N throws on unboxing in the loop test.
     */
    public void buildCompositeName()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%s_MVN_0",this.getName()));
        for (int i = 1; i < N; i++)
        {
            builder.append(String.format(",%s_MVN_%d",this.getName(),i));
        }
        super.setName(builder.toString());
    }

    @Override
    public Parameter copy(Model model)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reportValue(PrintStream stream, boolean first)
    {
        if (!first)
        {
            stream.print(",");
        }
        // Prints each component to 4 decimals, comma-separated, after a leading comma unless first
        // is set.
        double[] v = (double[]) this.getValue();
        stream.printf("%.4f", v[0]);
        for (int i = 1; i < v.length; i++)
        {
            stream.printf(",%.4f", v[i]);
        }    
    }

    @Override
    public void dump(PrintStream stream)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    /**
     * N stays null until either setter assigns it.
     */
    Integer N = null;
}
