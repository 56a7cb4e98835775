package org.caldanix.RNASeq;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedHashMap;

/**
 * One experiment's time series, as TimeSeriesMap exports it: a tab-separated file with the header
 * Feature, t1, t2 ... (sample times) and one row of values per feature.
 */
public class ExperimentDataSource {
	double[] times;
	LinkedHashMap<String, double[]> data = new LinkedHashMap<>();

	public ExperimentDataSource(File file) throws Exception {
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
		String[] header = reader.readLine().split("\t");
		times = new double[header.length - 1];
		for (int i = 0; i < times.length; i++) {
			times[i] = Double.valueOf(header[i + 1]);
		}
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] tokens = line.split("\t");
			if (tokens.length < 2) {
				continue;
			}
			double[] values = new double[tokens.length - 1];
			for (int i = 0; i < values.length; i++) {
				values[i] = Double.valueOf(tokens[i + 1]);
			}
			data.put(tokens[0], values);
		}
		}
	}

	/**
	 * A copy: callers warp the times in place.
	 */
	public double[] getTimes() {
		return times.clone();
	}

	/**
	 * The feature's values in sample-time order, null if the feature is absent.
	 */
	public double[] getFeatureData(String feature) {
		return data.get(feature);
	}
}
