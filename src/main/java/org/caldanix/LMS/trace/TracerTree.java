package org.caldanix.LMS.trace;

import java.util.ArrayList;

/**
 * The tree of a TF's constructs through the pipeline tables: the root is the gene, each level one
 * step of Tracer's walk (promoter: PrimerDesign, Plasmid, Clone, ...; protein: Fosmid, DNAPrep, ...).
 */
public abstract class TracerTree {

	/** a row of a pipeline table, with the rows of the next step made from it */
	public static class Node {
		String table;
		String id;
		ArrayList<Node> children = new ArrayList<Node>();

		Node(String table, String id) {
			this.table = table;
			this.id = id;
		}
	}

	protected Node root;
	protected ArrayList<String> deepest;

	public Node traceTFPromoter(String gene) throws Exception {
		return new Tracer().walk(Tracer.PROMOTER, gene);
	}

	public Node traceTFProtein(String gene) throws Exception {
		return new Tracer().walk(Tracer.PROTEIN, gene);
	}

	/** the IDs of the leaves farthest from the root (none when the root has no children) */
	public ArrayList<String> getDeepest(Node root) {
		ArrayList<Node> level = new ArrayList<Node>();
		if (root != null) {
			level.addAll(root.children);
		}
		ArrayList<Node> last = new ArrayList<Node>();
		while (!level.isEmpty()) {
			last = level;
			level = new ArrayList<Node>();
			for (Node node : last) {
				level.addAll(node.children);
			}
		}
		ArrayList<String> ret = new ArrayList<String>();
		for (Node node : last) {
			ret.add(node.id);
		}
		return ret;
	}

	public ArrayList<String> getDeepest() {
		return deepest;
	}

	/** the table of the deepest leaves, "None" when the gene has no construct */
	String getDeepestTable() {
		Node node = root;
		while (node != null && !node.children.isEmpty()) {
			int d = -1;
			Node next = null;
			for (Node child : node.children) {
				int depth = depth(child);
				if (depth > d) {
					d = depth;
					next = child;
				}
			}
			node = next;
		}
		return node == null || node == root ? "None" : node.table;
	}

	static int depth(Node node) {
		int d = 0;
		for (Node child : node.children) {
			d = Math.max(d, depth(child));
		}
		return d + 1;
	}

	public abstract void setGene(String gene) throws Exception;
}
