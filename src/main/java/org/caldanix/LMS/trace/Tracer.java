package org.caldanix.LMS.trace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.caldanix.LMS.path.PathStatus;
import org.caldanix.LMS.trace.TracerTree.Node;
import org.caldanix.db.MySql;

/**
 * Walks a gene or transcript through the pipeline tables: PrimerDesign, Plasmid and Clone (a
 * promoter construct) or Fosmid (a protein construct), then DNAPrep, Bomb, Rescue, Strain and
 * Imaging. Each step is a table and the query giving its row IDs from an ID of the step before
 * (the first step's query takes the gene or transcript).
 */
public class Tracer {

	static final String GENE = "(select WBGene from WormBaseGene where ? in (WBGene,CGC,Sequence))";
	static final String[][] AFTER_CONSTRUCT = {
		{"DNAPrep", "select PrepID from DNAPrep where DNAId=?"},
		{"Bomb", "select BombID from Bomb where DNAPrepID=?"},
		{"Rescue", "select RescueID from Rescue where BombID=?"},
		// a strain names its rescue, or the screening of the rescue gave it
		{"Strain", "select StrainID from Strain where Rescue=? or StrainID in (select Strain from Screening where RescueID=?)"},
		{"Imaging", "select ImagingID from Imaging where StrainID=?"}};
	static final String[][] PROMOTER = route(
		new String[]{"PrimerDesign", "select distinct Transcript from PrimerDesign where Transcript in (select TranscriptName from Transcript where WBGene in " + GENE + ")"},
		new String[]{"Plasmid", "select PlasmidID from Plasmid where Transcript=?"},
		new String[]{"Clone", "select CloneId from Clone where ConstructID=?"});
	static final String[][] TRANSCRIPT = route(
		new String[]{"PrimerDesign", "select distinct Transcript from PrimerDesign where Transcript=?"}, PROMOTER[1], PROMOTER[2]);
	static final String[][] PROTEIN = route(
		new String[]{"Fosmid", "select FosmidID from Fosmid where Gene=? or WBGene in " + GENE});

	static String[][] route(String[]... first) {
		String[][] ret = new String[first.length + AFTER_CONSTRUCT.length][];
		System.arraycopy(first, 0, ret, 0, first.length);
		System.arraycopy(AFTER_CONSTRUCT, 0, ret, first.length, AFTER_CONSTRUCT.length);
		return ret;
	}

	public TraceResult traceFosmidGene(String gene) throws Exception {
		return result(PROTEIN, gene);
	}

	public TraceResult tracePlasmidGene(String gene) throws Exception {
		return result(PROMOTER, gene);
	}

	public TraceResult traceTranscript(String transcript) throws Exception {
		return result(TRANSCRIPT, transcript);
	}

	/** the steps of the protein (fosmid) walk of a gene, for PathStatusTable */
	public List<PathStatus> fosmidSteps(String gene) throws Exception {
		return statuses(PROTEIN, walk(PROTEIN, gene));
	}

	/** the steps of the promoter (plasmid) walk of a gene, for PathStatusTable */
	public List<PathStatus> plasmidSteps(String gene) throws Exception {
		return statuses(PROMOTER, walk(PROMOTER, gene));
	}

	TraceResult result(String[][] route, String start) throws Exception {
		return new TraceResult(start, statuses(route, walk(route, start)));
	}

	/** the tree of rows reached from the start, one level per step */
	Node walk(String[][] route, String start) throws Exception {
		Node root = new Node("", start);
		add(route, 0, root);
		return root;
	}

	void add(String[][] route, int step, Node parent) throws Exception {
		if (step == route.length) {
			return;
		}
		String sql = route[step][1];
		PreparedStatement ps = MySql.getMySql().getStatement(sql);
		try {
			for (int i = 1; i <= sql.length() - sql.replace("?", "").length(); i++) {
				ps.setString(i, parent.id);
			}
			ResultSet rs = ps.executeQuery();
			try {
				while (rs.next()) {
					if (rs.getString(1) != null) {
						parent.children.add(new Node(route[step][0], rs.getString(1)));
					}
				}
			} finally {
				rs.close();
			}
		} finally {
			ps.close();
		}
		for (Node child : parent.children) {
			add(route, step + 1, child);
		}
	}

	/** one PathStatus per step of the route, with the rows the walk reached there */
	List<PathStatus> statuses(String[][] route, Node root) throws Exception {
		List<PathStatus> ret = new ArrayList<PathStatus>();
		List<Node> level = root.children;
		for (String[] step : route) {
			List<String> ids = new ArrayList<String>();
			List<Node> next = new ArrayList<Node>();
			for (Node node : level) {
				ids.add(node.id);
				next.addAll(node.children);
			}
			ret.add(new PathStatus(step[0], ids));
			level = next;
		}
		return ret;
	}
}
