/*
 * An abstract scalar parameter drawn uniformly between minValue and maxValue. Its first value is a
 * draw from that proposal. Subclasses supply copy. Values print as single numbers to 4 decimals.
 */
package org.caldanix.DAG.parameters;

import java.io.PrintStream;

import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.UniformProposal;

public abstract class Uniform extends Parameter
{
    public Uniform(String name,Model model,double minValue,double maxValue)
    {
        super(name,model);
        UniformProposal prop = new UniformProposal();
        prop.setMax(maxValue);
        prop.setMin(minValue);
        this.setProposal(prop);
        // Null is passed as the current value, so the first draw does not depend on a previous
        // one.
        setValue(prop.sample(null));
    }
    @Override
    public void reportValue(PrintStream stream, boolean first)
    {
        if (!first)
        {
            stream.print(",");
        }
        // Prints to 4 decimals with a leading comma unless first is set, so that the value can
        // join a comma-separated row.
        stream.printf("%.4f", ((Double) this.getValue()).doubleValue());
    }

    @Override
    public void dump(PrintStream stream)
    {
        // Writes the name on its own line, then the value with no leading comma.
        stream.println(this.getName());
        reportValue(stream, true);
    }
}
