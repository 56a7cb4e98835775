package org.caldanix.expression;

/**
 * The expression of one cell over its time points.
 */
public class TimeSeries {
	String label;
	int[] values;

	public TimeSeries(String label, int[] values) {
		this.label = label;
		this.values = values;
	}

	/** the cell's name */
	public String getLabel() {
		return label;
	}

	public int size() {
		return values.length;
	}
}
