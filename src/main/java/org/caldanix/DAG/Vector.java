/*
 * A derived node whose value is an ArrayList of its parents' current values in parent order,
 * rebuilt on every update.
 */
package org.caldanix.DAG;

import java.util.ArrayList;
import java.util.List;

import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.pipeline.Pipeline;

public class Vector extends Function {

	List<Node> parents;
	public Vector(String nam,Model model,List<Node> par) {
		super(nam,model,par);
		parents = par;
	}

	@Override
	public void update() {
		ArrayList<Object> valueList = new ArrayList<Object>();
		for (Node parent : parents) {
			valueList.add(parent.getValue());
		}
		// The field is assigned directly, so the explicit notifyListeners call is what passes the
		// change on.
		value = valueList;
		if (Pipeline.tracing) System.out.printf("Vector.update: name = %s\n",this.getName());
		notifyListeners();
	}



}
