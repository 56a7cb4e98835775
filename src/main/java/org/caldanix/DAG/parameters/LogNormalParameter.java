/*
 * A scalar parameter whose proposal is a log-normal with mean mu and spread sigma. It is built
 * only after both are set and rebuilt on each later change. Values print as single numbers to 4
 * decimals.
 */
package org.caldanix.DAG.parameters;

import java.io.PrintStream;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.LogNormalProposal;

public class LogNormalParameter extends Parameter
{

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
        // Formats the value to 4 decimals, with a leading comma unless first is set, so that it
        // can join a comma-separated row.
        stream.printf("%.4f", ((Double) this.getValue()).doubleValue());
    }

    @Override
    public void dump(PrintStream stream)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The argument must be a Double, or the cast throws. The same holds for setSigma.
     */
    public void setMu(Object mu)
    {
        this.mu = (Double) mu;
        buildProposaDistribution();
    }
    public void setSigma(Object sig)
    {
        sigma = (Double) sig;
        buildProposaDistribution();
    }

    /**
     * Until both fields are non-null no proposal is set, and a call to only one setter leaves the
     * parameter without one.
     */
    private void buildProposaDistribution()
    {
        if ((mu != null) && (sigma != null))
        {
            LogNormalProposal prop = new LogNormalProposal();
            prop.setMean(mu);
            prop.setSigma(sigma);
            setProposal(prop);
        }
    }
    
    Double mu = null;
    Double sigma = null;
}
