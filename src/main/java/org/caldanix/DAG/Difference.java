/*
 * A derived node that holds the first parent's value minus the second's, and recomputes it
 * whenever either parent changes.
 */
package org.caldanix.DAG;

import java.util.ArrayList;

import org.caldanix.DAG.models.Model;

public class Difference extends Function {

	Node node1;
	Node node2;
	public Difference(String nam,Model model,Node nod1,Node nod2) {
		super(nam,model,makeParents(nod1,nod2));
		node1=nod1;
		node2=nod2;
		update();
	}
	

	@Override
	public void update() {
		// Both parent values must be Doubles. For example, 5.0 and 2.0 give 3.0.
		double diff = (double)node1.getValue() - (double)node2.getValue();
		this.setValue(new Double(diff));
	}
	
	static ArrayList<Node> makeParents(Node nod1,Node nod2) {
		ArrayList<Node> ret = new ArrayList<Node>();
		ret.add(nod1);
		ret.add(nod2);
		return ret;
	}

}
