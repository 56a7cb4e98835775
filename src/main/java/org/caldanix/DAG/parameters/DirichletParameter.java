/*
 * A multivariate parameter whose proposal is a DirichletProposal built from N and alpha. Its
 * starting value is a draw from that proposal.
 */
package org.caldanix.DAG.parameters;

import java.io.PrintStream;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.DirichletProposal;

public class DirichletParameter extends MultiVariateParameter
{

    @Override
    public Parameter copy(Model model)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Writes the vector as comma-separated numbers to 4 decimals. There is a leading comma unless
     * first is set, so that several parameters join into one row. For example, {0.25, 0.75} prints
     * 0.2500,0.7500.
     */
    @Override
    public void reportValue(PrintStream stream, boolean first)
    {
        if (!first)
        {
            stream.print(",");
        }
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
     * setN and setAlpha must run first. setProposal then resets N from the proposal's own size.
     */
    public void init()
    {
        setProposal(new DirichletProposal(N,alpha));
        this.setValue(propose());
    }
    /**
     * The argument must be an Integer, or the cast throws.
     */
    public void setN(Object o)
    {
        N = (Integer) o;
    }
    public void setAlpha(Object o)
    {
        alpha = (Double) o;
    }

    double alpha;

}
