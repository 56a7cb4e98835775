package org.caldanix.LMS.dataframe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A named numeric table: one row per gene (its name in the file's first column), one column per
 * header after it. Columns are grouped for plotting by attributes; a plain data set has one,
 * "Column", whose value is the column's name.
 */
public class DataSet {
	String name;
	String[] rowNames;
	String[] columns;
	double[][] data;

	protected DataSet() {
	}

	public DataSet(String name, File csv) throws Exception {
		this.name = name;
		read(csv, -Double.MAX_VALUE);
	}

	/**
	 * Reads the table, keeping the rows whose largest value is at least minMax.
	 */
	protected void read(File csv, double minMax) throws Exception {
		FileDataFrame df = new FileDataFrame(csv);
		columns = new String[df.heads.length - 1];
		System.arraycopy(df.heads, 1, columns, 0, columns.length);
		List<String> names = new ArrayList<>();
		List<double[]> values = new ArrayList<>();
		for (List<String> row : df.rows) {
			double[] x = new double[columns.length];
			double max = -Double.MAX_VALUE;
			for (int c = 0; c < x.length; ++c) {
				x[c] = Double.valueOf(row.get(c + 1));
				max = Math.max(max, x[c]);
			}
			if (max >= minMax) {
				names.add(row.get(0));
				values.add(x);
			}
		}
		rowNames = names.toArray(new String[0]);
		data = values.toArray(new double[0][]);
	}

	public double[] getRow(int row) {
		return data[row];
	}

	public String[] getRowNames() {
		return rowNames;
	}

	public String[] getColumns() {
		return columns;
	}

	public List<String> getAttributes() {
		return List.of("Column");
	}

	public String getAttributeValue(String attribute, int column) {
		return columns[column];
	}

	@Override
	public String toString() {
		return name;
	}
}
