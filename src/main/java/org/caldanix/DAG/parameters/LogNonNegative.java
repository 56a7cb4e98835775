/*
 * A non-negative scalar parameter that moves by a random walk in log space with spread sig. Its
 * first value is drawn from the walk unless the four-argument constructor supplies one.
 */
package org.caldanix.DAG.parameters;

import org.caldanix.DAG.ScalarParameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.LogSpaceRandomWalk;

public class LogNonNegative extends ScalarParameter
{

    /**
     * The supplied init replaces the value that was drawn in the other constructor.
     */
    public LogNonNegative(String name,Model model,double sig,double init)
    {
        this(name,model,sig);
        setValue(init);
    }
    public LogNonNegative(String name,Model model,double sig)
    {
        super(name,model);
        LogSpaceRandomWalk walk = new LogSpaceRandomWalk();
        walk.setSigma(sig);
        setProposal(walk);
        // The draw starts from whatever value the superclass constructor left.
        Double initValue = (Double) walk.sample(value);
        setValue(initValue);
    }
}
