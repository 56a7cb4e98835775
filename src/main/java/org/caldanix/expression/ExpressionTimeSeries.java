package org.caldanix.expression;

import java.util.ArrayList;

import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.db.MySql;

/**
 * The expression along a lineage: the time series of a leaf's ancestors, root first, joined end
 * to end, so that an index is a series time point.
 */
public class ExpressionTimeSeries {
	ArrayList<TimeSeries> series = new ArrayList<>();

	public static ExpressionTimeSeries factory(EmbryoCell leaf) {
		ExpressionTimeSeries ret = new ExpressionTimeSeries();
		for (EmbryoCell cell : leaf.getAncestorsInclusive()) {
			ret.series.add(new TimeSeries(cell.getName(), cell.getExpressionValues()));
		}
		return ret;
	}

	/** the leaf's lineage in another expression column of its series */
	public static ExpressionTimeSeries factory(EmbryoCell leaf, String column) throws Exception {
		SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), leaf.fromSeries(), column);
		return factory(embryo.getCell(leaf.getName()));
	}

	public int getSeriesCount() {
		return series.size();
	}

	public TimeSeries getSeries(int i) {
		return series.get(i);
	}

	public double[] getAllDouble() {
		ArrayList<Double> ret = new ArrayList<>();
		for (TimeSeries ts : series) {
			for (int v : ts.values) {
				ret.add((double) v);
			}
		}
		return ret.stream().mapToDouble(Double::doubleValue).toArray();
	}

	/** log(1 + v - minExp) */
	public double[] getLogAll(double minExp) {
		double[] ret = getAllDouble();
		for (int i = 0; i < ret.length; i++) {
			ret[i] = Math.log(1.0 + ret[i] - minExp);
		}
		return ret;
	}

	public int getMax() {
		int ret = Integer.MIN_VALUE;
		for (TimeSeries ts : series) {
			for (int v : ts.values) {
				ret = Math.max(ret, v);
			}
		}
		return ret;
	}
}
