/*
 * An unbounded scalar parameter moved by a Gaussian random walk with the given proposal SD. A
 * starting value is set only when the four-argument constructor passes one.
 */
package org.caldanix.DAG.parameters;

import org.caldanix.DAG.ScalarParameter;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.proposal.GaussianRandomWalk;

public class RandomWalkParameter  extends ScalarParameter
    {

    public RandomWalkParameter(String name,Model model,double proposalSD,double initial)
    {
        this(name,model,proposalSD);
        // Sets the starting value after the proposal exists, replacing whatever the superclass
        // held.
        setValue(initial);
    }
    public RandomWalkParameter(String name,Model model,double proposalSD)
    {
        super(name,model);
        GaussianRandomWalk rwm = new GaussianRandomWalk();
        rwm.setSigma(proposalSD);
        setProposal(rwm);
    }
    }
