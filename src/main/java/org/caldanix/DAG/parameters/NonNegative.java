/*
 * A scalar parameter kept in [0, infinity) by a bounded Gaussian random walk. It starts at a given
 * non-negative value, or else at a draw from the walk around 0. It can be copied onto another
 * model with the same spread and current value.
 */
package org.caldanix.DAG.parameters;

import java.io.PrintStream;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.ScalarParameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.BoundedRandomWalk;

public class NonNegative extends ScalarParameter
{

    public NonNegative(String name,Model model,double proposalSD,double initial)
    {
        super(name,model);
        this.proposalSD = proposalSD;
        BoundedRandomWalk rwm = new BoundedRandomWalk();
        rwm.setSigma(proposalSD);
        rwm.setLowerBound(0.0);
        rwm.setUpperBound(Double.POSITIVE_INFINITY);
        setProposal(rwm);
        // Any negative initial value means "draw one", which is what the three-argument
        // constructor relies on.
        if (initial >= 0.0)
        {
            setValue(initial);
        }
        else
        {
            // The draw is bounded below by 0, so the starting value is non-negative.
            setValue(rwm.sample(0.0));
        }
    }
    public NonNegative(String name,Model model,double proposalSD)
    {
        // The -1 here selects a random starting value.
        this(name,model,proposalSD,-1);
    }

    @Override
    public Parameter copy(Model toModel)
    {
        // The copy keeps the current value, which is non-negative, so it is used as given rather
        // than redrawn.
        return new NonNegative(this.getName(),toModel,this.proposalSD,(Double)this.getValue());
    }

    @Override
    public void reportValue(PrintStream stream, boolean first)
    {
        if (!first)
        {
            stream.print(",");
        }
        stream.printf("%.4f", ((Double) this.getValue()).doubleValue());
    }

    @Override
    public void dump(PrintStream stream)
    {
        // Writes the name on one line, then the value with no leading comma.
        stream.println(this.getName());
        reportValue(stream, true);
    }
    
    /**
     * Runs n proposals, with n taken from the first argument, and prints each proposal.
     */
    public static void main(String[] args) throws Exception
    {
        // Output goes to a fixed file rather than to standard output. The parameter has no model
        // and a proposal SD of 100.
        PrintStream stream = new PrintStream("/net/labserver/vol2/home/someuser/random");
        NonNegative param = new NonNegative("Test",null,100.0);
        // A missing first argument throws ArrayIndexOutOfBoundsException.
        int n = Integer.parseInt(args[0]);
        for (int i = 0; i < n; i++)
        {
            double r = (Double) param.propose();
            stream.printf("%f\n",r);
        }
    }
    double proposalSD;
}
