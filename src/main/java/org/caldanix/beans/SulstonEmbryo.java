package org.caldanix.beans;

import java.sql.ResultSet;
import java.util.HashMap;

import org.caldanix.db.MySql;

/**
 * Sulston's reference lineage (table SulstonCell: each cell's mother and its start and end in
 * minutes), which gives the cells of imaged series a common time scale.
 */
public class SulstonEmbryo {
	SeriesEmbryo embryo = new SeriesEmbryo("Sulston");

	public SulstonEmbryo(MySql db) throws Exception {
		ResultSet rs = db.execute("select Cell,Parent,StartTime,EndTime from SulstonCell");
		HashMap<String, String> parents = new HashMap<>();
		while (rs.next()) {
			EmbryoCell cell = new EmbryoCell(rs.getString("Cell"), embryo);
			cell.sulstonStart = rs.getDouble("StartTime");
			cell.sulstonEnd = rs.getDouble("EndTime");
			cell.startTime = (int) cell.sulstonStart;
			cell.endTime = (int) cell.sulstonEnd;
			embryo.cells.put(cell.name, cell);
			embryo.endTime = Math.max(embryo.endTime, cell.endTime);
			parents.put(cell.name, rs.getString("Parent"));
		}
		rs.close();
		embryo.link(parents);
	}

	/** the reference tree */
	public SeriesEmbryo getEmbryo() {
		return embryo;
	}

	/**
	 * Sets the Sulston times of the series' cells: those of the reference cell of the same name,
	 * but a leaf (still alive when imaging ended) ends after its time points scaled by the
	 * series' ratio, at most at the reference end. False, leaving the cells as they were, if a
	 * cell is not in the reference or no cell of the series divides.
	 */
	public boolean sulstonize(SeriesEmbryo series) {
		double ratio = sulstonRatio(series);
		if (Double.isNaN(ratio)) {
			return false;
		}
		for (EmbryoCell cell : series.cells.values()) {
			if (embryo.getCell(cell.name) == null) {
				return false;
			}
		}
		for (EmbryoCell cell : series.cells.values()) {
			EmbryoCell ref = embryo.getCell(cell.name);
			cell.sulstonStart = ref.sulstonStart;
			cell.sulstonEnd = ref.sulstonEnd;
			if (cell.isLeaf()) {
				cell.sulstonEnd = Math.min(ref.sulstonEnd, ref.sulstonStart + ratio * (cell.endTime + 1 - cell.startTime));
			}
		}
		return true;
	}

	/**
	 * Reference minutes per series time point over the cells that divide in the series and are
	 * in the reference; NaN if there are none.
	 */
	public double sulstonRatio(SeriesEmbryo series) {
		double minutes = 0;
		double points = 0;
		for (EmbryoCell cell : series.cells.values()) {
			EmbryoCell ref = embryo.getCell(cell.name);
			if (!cell.isLeaf() && ref != null) {
				minutes += ref.sulstonEnd - ref.sulstonStart;
				points += cell.endTime + 1 - cell.startTime;
			}
		}
		return points == 0 ? Double.NaN : minutes / points;
	}
}
