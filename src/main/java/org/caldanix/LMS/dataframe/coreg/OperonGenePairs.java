/*
 * Loads a comma-separated table whose first line is the header, grouping the data rows by the
 * integer in column 1 and, within each group, keying them by column 0. The file must have a header
 * line.
 */
package org.caldanix.LMS.dataframe.coreg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.TreeMap;

public class OperonGenePairs {

	String[] heads;
	TreeMap<Integer,TreeMap<String,String[]>> map = new TreeMap<>();
	
	public OperonGenePairs(File file) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try {
		String line = reader.readLine();
		heads = line.split(",");
		line = reader.readLine();
		while (line != null){
			String[] tokens = line.split(",");
			// A non-integer column 1 throws NumberFormatException; a repeated column-0 value
			// within one group keeps the last row.
			Integer pair = Integer.valueOf(tokens[1]);
			TreeMap<String,String[]> pairMap = map.get(pair);
			if (pairMap == null){
				pairMap = new TreeMap<>();
				map.put(pair, pairMap);
			}
			pairMap.put(tokens[0],tokens);
			line = reader.readLine();
		}
		} finally {
			reader.close();
		}
	}
	
	/**
	 * Returns null for an unknown group number.
	 */
	public TreeMap<String,String[]> getGenePairs(int pair){
		return map.get(pair);
	}
	
	/**
	 * Searches the header linearly and returns the first matching index, or null if the name is
	 * absent.
	 */
	public Integer getColumn(String head){
		for (int i = 0; i < heads.length; ++i){
			if (head.equals(heads[i])){
				return i;
			}
		}
		return null;
	}
	
	public static void main(String[] args) throws Exception {
		File file = new File("/net/labserver/vol2/home/labuser/FACS/OperonStudy.csv");
		OperonGenePairs pairs = new OperonGenePairs(file);
	}

}
