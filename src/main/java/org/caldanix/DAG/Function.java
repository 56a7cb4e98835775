/*
 * The base for derived nodes whose value is computed from parent values. Adding a parent also
 * subscribes this node to it, so the parent's setValue calls stateChanged and then the subclass's
 * update. Update usually stores its result through setValue, which passes the change on to further
 * functions. An optional prior gives the log density of the computed value; without one the node
 * adds zero to probability sums.
 */
package org.caldanix.DAG;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.models.Model;

public abstract class Function extends Node implements ChangeListener {

	Distribution prior;
	
	public Function() {
		this(null,null);
	}
	
	public Function(String nam, Model model) {
		this(nam,model,new ArrayList<Node>());
	}
	
	public Function(String nam,Model model,List<Node> ps) {
		super(nam,null,model);
		for (Node parent : ps) {
			addParent(parent);
		}
	}
	
	public Function(String nam,Model model,Node par) {
		super(nam,null,model);
		addParent(par);		
	}
	
	/**
	 * Every parent-adding path in this class goes through here, so graph links and change
	 * subscriptions stay in step.
	 */
	@Override
	public void addParent(Node parent) {
		super.addParent(parent);
		parent.addListener(this);
	}
	
	public abstract void update() ;

	@Override
	public void stateChanged(ChangeEvent event) {
		update();
	}

	@Override
	public double logConditionalProb() throws Exception {
		if (this.prior != null) {
			return this.prior.logDensity(getValue());
		} else {
			return 0d;
		}
	}

	public void setPrior(Distribution dist) {
		prior = dist;
		
	}

	/**
	 * Returns true if a value already exists; otherwise true only when every parent has a non-null
	 * value. With no parents it returns true.
	 */
	public boolean canUpdate() {
		if (this.getValue() != null) {
			return true;
		}
		
		boolean ret = true;
		for ( Node parent : this.parents) { // non null parents
			if (parent.getValue() == null) {
				ret = false;
				break;
			}
		}
		return ret;
		
	}
	
	/**
	 * Accepts either a single Node or a List of Nodes.
	 */
	public void setParents(Object obj) {
		if (obj instanceof List) {
			List<Node> parents = (List<Node>)obj;
			for (Node parent : parents) {
				this.addParent(parent);
			}
		} else {
			Node parent = (Node)obj;
			this.addParent(parent);
		}
	}


	public void init() throws Exception {
		update();
		
	}

}
