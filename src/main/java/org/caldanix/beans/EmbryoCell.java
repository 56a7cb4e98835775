package org.caldanix.beans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A cell of an embryo's lineage tree: its time points in the series (start and end inclusive,
 * the series starting at 0), its expression at each, and the stretch of Sulston's reference
 * lineage (minutes) that sulstonize maps onto it.
 */
public class EmbryoCell implements Comparable<EmbryoCell> {
	String name;
	EmbryoCell parent;
	TreeMap<String, EmbryoCell> daughters = new TreeMap<>();
	SeriesEmbryo embryo;
	int startTime;
	int endTime;
	int[] expression = new int[0];
	double sulstonStart;
	double sulstonEnd;

	EmbryoCell(String name, SeriesEmbryo embryo) {
		this.name = name;
		this.embryo = embryo;
	}

	void addDaughter(EmbryoCell daughter) {
		daughter.parent = this;
		daughters.put(daughter.name, daughter);
	}

	public String getName() {
		return name;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public double getSulstonStart() {
		return sulstonStart;
	}

	public double getSulstonEnd() {
		return sulstonEnd;
	}

	/**
	 * The series time of a Sulston time: the cell's Sulston stretch laid linearly over its time
	 * points, so that a cell's Sulston end falls where its daughters start.
	 */
	public double embryoTime(double sulstonTime) {
		return startTime + (sulstonTime - sulstonStart) * (endTime + 1 - startTime) / (sulstonEnd - sulstonStart);
	}

	public SeriesEmbryo getEmbryo() {
		return embryo;
	}

	/** the series the cell was read from */
	public String fromSeries() {
		return embryo.getID();
	}

	public boolean isLeaf() {
		return daughters.isEmpty();
	}

	/** null at a root */
	public EmbryoCell getParentCell() {
		return parent;
	}

	/** the ancestor (or this cell) of that name, null if none */
	public EmbryoCell getParentByName(String cellName) {
		for (EmbryoCell cell = this; cell != null; cell = cell.parent) {
			if (cell.name.equals(cellName)) {
				return cell;
			}
		}
		return null;
	}

	/** this cell or its descendant of that name, null if none */
	public EmbryoCell getDescendent(String cellName) {
		if (name.equals(cellName)) {
			return this;
		}
		for (EmbryoCell daughter : daughters.values()) {
			EmbryoCell ret = daughter.getDescendent(cellName);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}

	/** the daughter of the lower name, null for a leaf */
	public EmbryoCell getLessDaughter() {
		return daughters.isEmpty() ? null : daughters.firstEntry().getValue();
	}

	public EmbryoCell getGreaterDaughter() {
		return daughters.isEmpty() ? null : daughters.lastEntry().getValue();
	}

	/** root first, this cell last */
	public ArrayList<EmbryoCell> getAncestorsInclusive() {
		ArrayList<EmbryoCell> ret = new ArrayList<>();
		for (EmbryoCell cell = this; cell != null; cell = cell.parent) {
			ret.add(0, cell);
		}
		return ret;
	}

	/** from the ancestor of that name (the root if none) down to this cell */
	public ArrayList<EmbryoCell> getAncestorsUpto(String cellName) {
		ArrayList<EmbryoCell> ret = new ArrayList<>();
		for (EmbryoCell cell = this; cell != null; cell = cell.parent) {
			ret.add(0, cell);
			if (cell.name.equals(cellName)) {
				break;
			}
		}
		return ret;
	}

	public EmbryoCell[] getLeaves() {
		ArrayList<EmbryoCell> ret = new ArrayList<>();
		for (EmbryoCell cell : getAllCells()) {
			if (cell.isLeaf()) {
				ret.add(cell);
			}
		}
		return ret.toArray(new EmbryoCell[0]);
	}

	/** this cell and all its descendants */
	public TreeSet<EmbryoCell> getAllCells() {
		TreeSet<EmbryoCell> ret = new TreeSet<>();
		ret.add(this);
		for (EmbryoCell daughter : daughters.values()) {
			ret.addAll(daughter.getAllCells());
		}
		return ret;
	}

	/** the expression at each time point of the cell */
	public int[] getExpressionValues() {
		return expression;
	}

	/** log(1 + v - min), min being the embryo's lowest expression */
	public double[] getLogExpressionValues() {
		double min = embryo.minExpression();
		double[] ret = new double[expression.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = Math.log(1.0 + expression[i] - min);
		}
		return ret;
	}

	/**
	 * The union by name of the trees of the given roots (one lineage in several embryos). A cell
	 * takes the earliest Sulston start and the latest Sulston end of its copies.
	 */
	public static EmbryoCell ConsensusTree(Collection<EmbryoCell> roots) {
		EmbryoCell ret = null;
		for (EmbryoCell root : roots) {
			ret = merge(ret, root, null);
		}
		return ret;
	}

	static EmbryoCell merge(EmbryoCell into, EmbryoCell cell, EmbryoCell parent) {
		if (into == null) {
			into = new EmbryoCell(cell.name, cell.embryo);
			into.startTime = cell.startTime;
			into.endTime = cell.endTime;
			into.expression = cell.expression;
			into.sulstonStart = cell.sulstonStart;
			into.sulstonEnd = cell.sulstonEnd;
			if (parent != null) {
				parent.addDaughter(into);
			}
		} else {
			into.sulstonStart = Math.min(into.sulstonStart, cell.sulstonStart);
			into.sulstonEnd = Math.max(into.sulstonEnd, cell.sulstonEnd);
		}
		for (EmbryoCell daughter : cell.daughters.values()) {
			merge(into.daughters.get(daughter.name), daughter, into);
		}
		return into;
	}

	/**
	 * The display groups of one lineage in several series (lineage cell keyed by series, null
	 * where a series lacks it): one group holding, for every series, the lineage's leaves.
	 */
	public static List<Map<String, List<EmbryoCell>>> terminalGroups(Map<String, EmbryoCell> lineages) {
		TreeMap<String, List<EmbryoCell>> group = new TreeMap<>();
		for (Map.Entry<String, EmbryoCell> entry : lineages.entrySet()) {
			group.put(entry.getKey(), entry.getValue() == null ? List.of() : List.of(entry.getValue().getLeaves()));
		}
		List<Map<String, List<EmbryoCell>>> ret = new ArrayList<>();
		ret.add(group);
		return ret;
	}

	@Override
	public int compareTo(EmbryoCell other) {
		return name.compareTo(other.name);
	}

	@Override
	public String toString() {
		return name;
	}
}
