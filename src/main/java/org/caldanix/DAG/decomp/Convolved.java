/*
 * Computes a DAG function node whose value is the weighted sum of its z parent nodes. The weights
 * come from one column of a PMatrix parent. The node recomputes whenever update runs and canUpdate
 * allows it.
 */
package org.caldanix.DAG.decomp;

import java.io.PrintStream;

import org.caldanix.DAG.Function;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.pipeline.Pipeline;

public class Convolved extends Function {

	public Convolved(String name, Node[] zNodes, PMatrix P, int column,Model model) {
		super(name,model);
		
		this.P = P;
		this.zNodes = zNodes;
		this.column = column;
		
		// Every z node and the P matrix are registered as parents, so a change in any of them can
		// trigger update.
		for (Node zNode : zNodes) {
			addParent(zNode);
		}
		addParent(P);
		// Computes the initial value at once, so the node holds a value as soon as it is built.
		update();
	}
	public void update() {
		if (canUpdate()) {
			double mu = 0d;
			double[] pCol = this.P.getColumn(this.column);
			// Z node i is paired with row i of the column, so the column must have at least
			// zNodes.length entries. For example, column {0.2, 0.8} with z values {1, 3} gives 0.2
			// + 2.4 = 2.6.
			for (int i=0;i<this.zNodes.length;i++) {
				double z = ((Double) (this.zNodes[i].getValue())).doubleValue();
				mu += pCol[i] * z;
			}
			// The static Pipeline flags switch on a trace line and a full dump after each
			// recompute.
			if (Pipeline.tracing) {
				System.out.printf("Convolved.update: name=%s\n",getName());
			}
			setValue(new Double(mu));
			if (Pipeline.dump) {
				dump(System.out);
			}
		}
	}
	public void dump(PrintStream stream) {
		stream.printf("Convolved: %s , Column=%d , value=%f\n",getName(),this.column,(Double)getValue());
		stream.print("zNodes: ");
		for (int i=0;i<this.zNodes.length;i++) {
			stream.printf("%f,", (Double)zNodes[i].getValue());
		}
		stream.print("\nP: ");
		double[] pCol = this.P.getColumn(this.column);
		for (int i=0;i<pCol.length;i++) {
			stream.printf("%f,",pCol[i]);
		}
		stream.println();
	}
	Node[] zNodes;
	PMatrix P;
	int column;
}
