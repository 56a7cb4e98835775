package org.caldanix.RNASeq;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.jdom2.Element;

/**
 * A CSV of named values: a header whose first column is the variable name, then one row per
 * variable. The pipeline's KDE summaries have the columns Name,Mode,Mean,Low,Median,High; the
 * configs that initialize a run have Name,Value.
 */
public class KdeFile {
	LinkedHashMap<String, HashMap<String, Double>> rows = new LinkedHashMap<>();

	public KdeFile() {
	}

	public KdeFile(String path) throws Exception {
		setFile(path);
	}

	/**
	 * Reads the file named by the element's "file" attribute. A null element (no such child in
	 * the pipeline XML) gives an empty file.
	 */
	public KdeFile(Element ele) throws Exception {
		if (ele != null) {
			setFile(ele.getAttributeValue("file"));
		}
	}

	public void setFile(String path) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
		String[] header = reader.readLine().split(",");
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] tokens = line.split(",");
			HashMap<String, Double> row = new HashMap<>();
			for (int i = 1; i < tokens.length && i < header.length; i++) {
				try {
					row.put(header[i], Double.valueOf(tokens[i]));
				} catch (NumberFormatException exc) {
					// not a number: the variable has no value in this column
				}
			}
			rows.put(tokens[0], row);
		}
		} finally {
			reader.close();
		}
	}

	public String[] getVariables() {
		return rows.keySet().toArray(new String[0]);
	}

	/**
	 * The value of a variable in a column, null if either is absent. A Name,Value file answers a
	 * request for the Mode with its Value.
	 */
	public Double getValue(String var, String col) {
		HashMap<String, Double> row = rows.get(var);
		if (row == null) {
			return null;
		}
		Double v = row.get(col);
		if (v == null && col.equals("Mode")) {
			v = row.get("Value");
		}
		return v;
	}

	/**
	 * The features: names f with variables f_0, f_1 ... (one per stage).
	 */
	public Set<String> allPrefixes() {
		TreeSet<String> ret = new TreeSet<>();
		for (String var : rows.keySet()) {
			int i = var.lastIndexOf('_');
			if (i > 0 && var.substring(i + 1).matches("\\d+") && rows.containsKey(var.substring(0, i) + "_0")) {
				ret.add(var.substring(0, i));
			}
		}
		return ret;
	}

	/**
	 * The values of feature_0, feature_1 ... in one column, up to the first index absent.
	 */
	public double[] getValues(String feature, String col) {
		List<Double> list = new ArrayList<>();
		for (Double v = getValue(feature + "_0", col); v != null; v = getValue(feature + "_" + list.size(), col)) {
			list.add(v);
		}
		double[] ret = new double[list.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = list.get(i);
		}
		return ret;
	}
}
