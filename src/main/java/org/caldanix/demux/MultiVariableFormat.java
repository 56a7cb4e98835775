package org.caldanix.demux;

import java.io.File;
import java.util.TreeMap;

import org.caldanix.DAG.pipeline.MultiKDE;

/**
 * Files holding several variables: a CSV with a header of names, one column per variable.
 */
public class MultiVariableFormat {
	public static TreeMap<String, double[]> readFile(File file, int start) throws Exception {
		return MultiKDE.readFile(file, start + 1);
	}
}
