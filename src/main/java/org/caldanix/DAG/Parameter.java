/*
 * A sampled model variable. Its log conditional probability is its prior's log density of the
 * current value, or zero without a prior. A proposal distribution generates candidate values from
 * the current one. The class counts accepted proposals, and adapt passes the sample index and that
 * count to the proposal. Subclasses supply copying into another model and value reporting.
 */
package org.caldanix.DAG;

import java.io.PrintStream;
import java.util.ArrayList;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.DAG.proposal.ProposalDistribution;

public abstract class Parameter extends Node {

	Distribution prior;
	ProposalDistribution	proposal;
	
	public Parameter() {
        super();
    }
	public Parameter(String nam,Model model) {
		super(nam,null,model,new ArrayList<Node>());
	}
	
	/**
	 * Returns a candidate value from the proposal without calling setValue; the caller decides
	 * whether to keep it.
	 */
	public Object propose( ) {
		if (Pipeline.tracing) System.out.printf("Parameter.propose: name=%s\n",this.getName());
		return proposal.sample(this.value);
	}
	
	public void setPrior(Distribution dist) {
		prior = dist;
	}
	
	public Distribution getPrior() {
		return prior;
	}
	
	/**
	 * When no value exists yet, an initial one is drawn with null as the current value, and
	 * setValue then notifies listeners.
	 */
	public void setProposal(ProposalDistribution pd) {
		proposal = pd;
        if (getValue() == null) {
            setValue(proposal.sample(null));

        }

	}
	
	public ProposalDistribution getProposal() {
		return proposal;
	}
	
	@Override
	public double logConditionalProb() throws Exception {
		double p = 0.0d;
		if (this.prior != null) {
			p = this.prior.logDensity(this.getValue());
		} 
		if (Pipeline.tracing) {
			Object v = this.getValue();
			if (v instanceof Double) {
				System.out.printf("Parameter.logProg(out): name=%s , value =%f , prior=%f\n",this.getName(),this.getValue(),p);

			} else if (v instanceof double[]) {
				double[] vs = (double[])v;
				for(int i=0; i < vs.length ; ++i) {
					System.out.printf("%.2f,",vs[i]);
				}
				System.out.println();

			}

		}
		return p;
	}
	
	public void accepted() {
		++accepted;
	}
	
	public int getAccepted() {
		return accepted;
	}
	
	public abstract Parameter copy(Model toModel);
	
	@Override
	public abstract void reportValue(PrintStream stream,boolean first);
	
	public abstract void dump(PrintStream stream);

	/**
	 * Requires a proposal to have been set.
	 */
	public final void adapt(int sample) {
		this.proposal.adapt(sample,accepted);
		
	}
		

	/**
	 * Starts at zero and is raised only by accepted().
	 */
	int accepted = 0;

}
