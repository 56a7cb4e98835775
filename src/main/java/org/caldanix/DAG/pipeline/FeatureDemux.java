/*
 * Regroups the columns of a wide CSV by feature name: every column whose header starts with
 * "<feature>_" goes to a CSV file named after the feature in the working directory. The
 * constructor maps header names to column indexes and writes each feature file's header. demux()
 * then streams the rows into per-feature buffers that flushData() appends to those files. main()
 * reads the feature names from the first space-separated token of each line of a list file.
 */
package org.caldanix.DAG.pipeline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class FeatureDemux {
	
	TreeMap<String,int[]> colMap = new TreeMap<>();
	TreeMap<String, List<double[]>> dataMap = new TreeMap<>();

	@SuppressWarnings("resource")
	public FeatureDemux(Set<String> features, File dataFile) throws Exception {
		
		// read the header line and create a map from variable name to CSV column
		BufferedReader reader = new BufferedReader(new FileReader(dataFile));
		String line = reader.readLine();
		reader.close();
		
		String[] variables = line.split(",");
		// If a header name repeats, the later column index replaces the earlier one.
		HashMap<String,Integer> varColumnMap = new HashMap<>();
		for (int i=0; i<variables.length; i++) {
			varColumnMap.put(variables[i], new Integer(i));
		}
		
		// "features" is the set of genes; collect the variables prefixed by each one
		TreeMap<String, List<String>> featureVarMap = new TreeMap<>();
		for (String feature : features) {
			boolean found = false;
			for (int i=0; i<variables.length; i++) {
				String var = variables[i];
				// The match is on the prefix plus an underscore. Example: for feature ACT1 with
				// header "ACT1_t0,ACT1_t1,X", the columns collected are 0 and 1, and X is left
				// out.
				if (var.startsWith(feature+"_")) {
					List<String> varList = featureVarMap.get(feature);
					if (varList == null) {
						varList = new ArrayList<>();
						featureVarMap.put(feature, varList);
					}
					varList.add(var);
					found = true;
				}
			}
			// A feature with no matching columns is reported and gets no file, map entry or column
			// list, so demux() skips it.
			if (!found) {
				System.out.printf("Feature %s not found\n",feature);
			}
		}
		
		// create one output file per feature, headed by its variable names
		for (String feature : featureVarMap.keySet()) {
			// Creating the writer without append truncates any existing file of this name, so each
			// run starts with only the header.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(feature)));
			List<String> varList = featureVarMap.get(feature);
			int[] cols = new int[varList.size()];
			for (int i=0; i<varList.size(); i++) {
				String var = varList.get(i);
				cols[i] = varColumnMap.get(var);
				if (i > 0) {
					writer.print(",");
				}
				writer.print(var);
			}
			writer.println();
			colMap.put(feature, cols);
			dataMap.put(feature, new ArrayList<>());
			writer.close();
		}
		
	}
	
	/**
	 * The constructor must have run, because only features in colMap are written. Every selected
	 * field must parse as a double, and each row must be as wide as the highest mapped column.
	 */
	public void demux(File dataFile) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(dataFile));
		try {
		String line = reader.readLine();
		// The second read discards the header so that parsing starts with the first data row.
		line = reader.readLine();
		int count = 0;
		while (line != null) {
			String[] tokens = line.split(",");
			for (String feature : colMap.keySet()) {
				List<double[]> dataList = dataMap.get(feature);
				int[] cols = colMap.get(feature);
				double[] data = new double[cols.length];
				for (int i=0; i<data.length; i++) {
					data[i] = Double.valueOf(tokens[cols[i]]);
				}
				dataList.add(data);
				
				// Buffers are flushed when the row counter reaches 100 and once more after the
				// last row, so the rows held in memory are bounded. Because flushData() appends,
				// row order is kept across flushes.
				if (count == 100) {
					count = 0;
					this.flushData();
				}
			}
			line = reader.readLine();
			count ++;
		}
		this.flushData();
		} finally {
			reader.close();
		}
	}
	
	
	/**
	 * Reopens each feature file in append mode, writes every buffered row with six decimals, and
	 * replaces the buffer with an empty list.
	 */
	private void flushData() throws Exception {
		for (String feature : dataMap.keySet()) {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(feature),true));
			
			List<double[]> dataList = dataMap.get(feature);
			for (double[] data : dataList) {
				writer.printf("%.6f",data[0]);
				for (int i=1; i<data.length; i++) {
					writer.printf(",%.6f",data[i]);
				}
				writer.println();
			}
			dataMap.put(feature, new ArrayList<>());
			writer.close();
		}
		
	}
	
	/**
	 * args[0] is the feature list file and args[1] is the data CSV, which is read twice: once for
	 * its header and once for its rows.
	 */
	public static void main(String[] args) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		
		TreeSet<String> featureSet = new TreeSet<>();
		String line = reader.readLine();
		while (line != null) {
			String[] features = line.split(" ");
			String feature = features[0];
			featureSet.add(feature);
			line = reader.readLine();
		}
		
		File dataFile = new File(args[1]);
		FeatureDemux demux = new FeatureDemux(featureSet,dataFile);
		demux.demux(dataFile);
		
	}

}
