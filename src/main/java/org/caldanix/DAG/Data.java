/*
 * An observed node whose log conditional probability is the log density of its stored value under
 * the likelihood distribution given at construction. Each constructor registers the node with the
 * model and attaches it as a child of the given parents.
 */
package org.caldanix.DAG;

import java.util.ArrayList;
import java.util.List;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.pipeline.Pipeline;

public class Data extends Node {

	Distribution likelihood ;
	
	public Data() {
		super();
	}

	public Data(String name, Object value,Model model,Distribution dist) {
		this(name,value,model,new ArrayList<Node>(), dist);
	}
	
	/**
	 * The parent gains this node as a child, but the Node constructor does not add the parent to
	 * this node's own parents list. The list form below behaves the same way.
	 */
	public Data(String nam,Object val,Model model,Node par,Distribution dist) {
		super(nam,val,model,par);
		likelihood = dist;
	}
	
	public Data(String nam,Object val,Model model,List<Node> par,Distribution dist) {
		super(nam, val,model,par);
		likelihood = dist;
	}

    @Override
    public double logConditionalProb() throws Exception {
        if (Pipeline.tracing) System.out.printf("Data.logConditionalProb(in): name=%s\n", getName());

        double p = this.likelihood.logDensity(this.value);

        if (Pipeline.tracing) System.out.printf("Data.logConditionalProb(out): name=%s,%f\n", getName(),p);

        return p;
    }
}
