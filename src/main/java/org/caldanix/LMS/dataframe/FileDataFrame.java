package org.caldanix.LMS.dataframe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * A comma-separated file held as text: a header line of column names, then one row per line.
 */
public class FileDataFrame {
	String[] heads;
	List<List<String>> rows = new ArrayList<>();

	public FileDataFrame(File file) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
			heads = reader.readLine().split(",");
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (!line.isEmpty()) rows.add(Arrays.asList(line.split(",", -1)));
			}
		} finally {
			reader.close();
		}
	}

	/**
	 * Maps each value of the named column to the rows that hold it, in row order.
	 */
	public TreeMap<String, List<Integer>> indexColumn(String columnName) {
		int col = Arrays.asList(heads).indexOf(columnName);
		if (col < 0) throw new IllegalArgumentException("No column " + columnName);
		TreeMap<String, List<Integer>> ret = new TreeMap<>();
		for (int r = 0; r < rows.size(); ++r) {
			ret.computeIfAbsent(rows.get(r).get(col), k -> new ArrayList<>()).add(r);
		}
		return ret;
	}

	public List<String> getRow(int row) {
		return rows.get(row);
	}
}
