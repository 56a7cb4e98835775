package org.caldanix.beans;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import org.caldanix.db.MySql;

/**
 * The lineage of an imaged embryo series: its cells and their mothers (table SeriesCell) and each
 * cell's expression per time point in the given column of SeriesExpression. Times count from the
 * series' first time point.
 */
public class SeriesEmbryo {
	String series;
	String column;
	TreeMap<String, EmbryoCell> cells = new TreeMap<>();
	int minExp = Integer.MAX_VALUE;
	int maxExp = Integer.MIN_VALUE;
	int endTime;

	SeriesEmbryo(String series) {
		this.series = series;
	}

	public SeriesEmbryo(MySql db, String series, String column) throws Exception {
		this(series);
		this.column = column;
		PreparedStatement ps = db.getStatement("select Cell,Parent from SeriesCell where Series=?");
		ps.setString(1, series);
		ResultSet rs = ps.executeQuery();
		HashMap<String, String> parents = new HashMap<>();
		while (rs.next()) {
			cells.put(rs.getString("Cell"), new EmbryoCell(rs.getString("Cell"), this));
			parents.put(rs.getString("Cell"), rs.getString("Parent"));
		}
		ps.close();
		link(parents);
		// the column is one of the expression measures of the table, named by the code
		ps = db.getStatement(String.format("select Cell,Time,%s from SeriesExpression where Series=? order by Cell,Time", column));
		ps.setString(1, series);
		rs = ps.executeQuery();
		TreeMap<String, ArrayList<int[]>> points = new TreeMap<>();
		int first = Integer.MAX_VALUE;
		while (rs.next()) {
			if (cells.containsKey(rs.getString("Cell"))) {
				points.computeIfAbsent(rs.getString("Cell"), c -> new ArrayList<>()).add(new int[] {rs.getInt("Time"), rs.getInt(column)});
				first = Math.min(first, rs.getInt("Time"));
			}
		}
		ps.close();
		for (String name : points.keySet()) {
			EmbryoCell cell = cells.get(name);
			ArrayList<int[]> list = points.get(name);
			cell.startTime = list.get(0)[0] - first;
			cell.endTime = list.get(list.size() - 1)[0] - first;
			cell.expression = new int[list.size()];
			for (int i = 0; i < list.size(); i++) {
				cell.expression[i] = list.get(i)[1];
				minExp = Math.min(minExp, list.get(i)[1]);
				maxExp = Math.max(maxExp, list.get(i)[1]);
			}
			endTime = Math.max(endTime, cell.endTime);
		}
	}

	/** makes each cell a daughter of its mother, where the mother is a cell of the embryo */
	void link(HashMap<String, String> parents) {
		for (EmbryoCell cell : cells.values()) {
			String parent = parents.get(cell.name);
			if (parent != null && cells.containsKey(parent)) {
				cells.get(parent).addDaughter(cell);
			}
		}
	}

	public String getID() {
		return series;
	}

	/** null if the embryo has no such cell */
	public EmbryoCell getCell(String name) {
		return cells.get(name);
	}

	public int minExpression() {
		return minExp;
	}

	public int maxExpression() {
		return maxExp;
	}

	/** the last time point */
	public int getEndTime() {
		return endTime;
	}

	public EmbryoCell[] getRoots() {
		ArrayList<EmbryoCell> ret = new ArrayList<>();
		for (EmbryoCell cell : cells.values()) {
			if (cell.parent == null) {
				ret.add(cell);
			}
		}
		return ret.toArray(new EmbryoCell[0]);
	}

	public EmbryoCell[] getAllLeaves() {
		ArrayList<EmbryoCell> ret = new ArrayList<>();
		for (EmbryoCell cell : cells.values()) {
			if (cell.isLeaf()) {
				ret.add(cell);
			}
		}
		return ret.toArray(new EmbryoCell[0]);
	}
}
