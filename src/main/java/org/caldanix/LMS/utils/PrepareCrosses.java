/*
 * For each argument X, reads the tab-separated file "XCrosses.csv" and maps each row's fields by
 * header name. It builds a Cross from the Crossing Strain, Parent Strain and Gene columns plus X.
 * Each Cross is then passed System.out through isValid.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;

public class PrepareCrosses {
	
	public ArrayList<Cross> loadCrosses(String lineaging) throws Exception {
		ArrayList<Cross> ret = new ArrayList<Cross>();
		// try-with-resources closes the reader even when reading or parsing throws.
		try (BufferedReader reader = new BufferedReader(new FileReader(lineaging + "Crosses.csv"))) {
			String line = reader.readLine();
			String [] heads = line.split("\t");
			for (line=reader.readLine(); line != null; line = reader.readLine()) {
				String[] toks = line.split("\t");
				HashMap<String,String> map = new HashMap<String,String>();
				// Stopping at the shorter length lets short rows through; their missing columns
				// reach the Cross as null.
				for (int i=0; i<Math.min(heads.length,toks.length); ++i) {
					map.put(heads[i],toks[i]);
				}
				String offSpring = map.get("Crossing Strain");
				String progenitor = map.get("Parent Strain");
				String gene = map.get("Gene");
				Cross cross = new Cross(offSpring,progenitor,lineaging,gene);
				ret.add(cross);
			}
		}
		
		return ret;
	}

	public static void main(String[] args) throws Exception {
		for (String arg: args) {
			PrepareCrosses prepare = new PrepareCrosses();
			ArrayList<Cross> crosses = prepare.loadCrosses(arg);
			for (Cross cross : crosses) {
				cross.isValid(System.out);
			}
		}

	}

}
