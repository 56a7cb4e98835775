/*
 * The base graph node, holding a name, a value, an owning model and lists of parents, children and
 * listening functions. Setting a value notifies the listening functions, which recompute their
 * derived values. logBlanketPosteriorProb adds a node's own log conditional probability to the
 * recursive sums of its children, so it covers all descendants. Assigning a model registers the
 * node with it and pushes the model up through the parents.
 */
package org.caldanix.DAG;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.pipeline.Pipeline;

public abstract class Node {
    Model model;
    String name;
    protected Object value;

	public Node() {
		this(null,null);
	}
	
	public Node(String nam,Object val) {
		this(nam,val,null);
	}
	
	public Node(String name,Object val,Model model) {
		this(name,val,model,new ArrayList<Node>());
	}
	
	/**
	 * The given parents gain this node as a child, but the list is not copied into this node's
	 * parents.
	 */
	public Node(String nam,Object val,Model model,List<Node> par) {
		name = nam;
		this.value = val;
		setModel(model);
		if (par != null) {
			for (Node parent : par) {
				parent.children.add(this);
			}
		}
	}
	
	public Node(String nam, Object val,Model model,Node par) {
		name = nam;
		value = val;
		children = new ArrayList<Node>();
		setModel(model);
		if (par != null) {
			par.children.add(this);
		}
	}
	
	/**
	 * Links both directions and hands this node's model to the parent when one is set.
	 */
	public void addParent(Node parent) {
		parent.children.add(this);
		parents.add(parent);
		if (model != null) parent.setModel(model);
	}

	

	public final void addListener(Function fcn) {
		listeners.add(fcn);
	}
	
	public void notifyListeners() {
		ChangeEvent event = new ChangeEvent(this);
		for (Function fnc : listeners) {
			fnc.stateChanged(event);
		}
	}
	
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	/**
	 * Listeners run after the assignment, so they read the new value.
	 */
	public void setValue(Object v) {
		value = v;
		notifyListeners();
	}
	
	/**
	 * A descendant reachable by several paths is counted once per path.
	 */
	public double logBlanketPosteriorProb() throws Exception {
		if (Pipeline.tracing) System.out.printf("Node.logBlanketProb(in): name=%s\n",this.getName());
		double p = this.logConditionalProb();
		for (Node child : children) {
			p += child.logBlanketPosteriorProb();
		}
		if (Pipeline.tracing) System.out.printf("Node.logBlanketProb(out): name=%s , p=%f\n",this.getName(),p);
		return p;
	}
	
	public void setName(String nam) {
		this.name = nam;
	}
	
	/**
	 * Only the first Model is kept and registered; later calls and non-Model arguments are
	 * ignored.
	 */
	public void setModel(Object obj) {
		if (obj != null) {
			if (obj instanceof Model) {
				if (model == null) {
					model = (Model)obj;
					model.addNode(this);
					for (Node par : parents) {
						par.setModel(model);
					}
				}
				
			}
		}
	}
	
	public abstract double logConditionalProb() throws Exception;
	
	public void reportValue(PrintStream stream,boolean first) {
		if (!first) {
			stream.print(",");
		}
        // Arrays print as comma-separated values with four decimals, for example {1.0, 2.5} gives
        // "1.0000,2.5000"; other values print with print.
        if ((value instanceof double[])) {
			double[] v = (double[]) getValue();
			stream.printf("%.4f", v[0]);
			for (int i = 1; i < v.length; ++i) {
				stream.printf(",%.4f",v[i]);
			}
		} else {
			stream.print(value);
		}
	}
	
	public List<Node> getParents() { return parents;}

	
	ArrayList<Node> children = new ArrayList<Node>();

	ArrayList<Node> parents = new ArrayList<Node>();
	ArrayList<Function> listeners = new ArrayList<Function>();
}
