/*
 * Reads each CSV file named on the command line (argument plus ".csv"), keeps the comma-split
 * header row in heads and passes every later row to addCross.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;

public class BackFillCrossing {

	PreparedStatement crossState;
	PreparedStatement trackState;
	String[] heads;
	
	public BackFillCrossing(String file) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = reader.readLine();
		heads = line.split(",");
		for (line = reader.readLine(); line != null; line = reader.readLine()) {
			addCross(line);
			
		}
		
		reader.close();
	}
	
	private void addCross(String line) {
	}
	
	/**
	 * Exact, case-sensitive linear search returning the first matching header index, or -1 when
	 * the name is absent.
	 */
	public final int findColumn(String head) {
		for (int i=0; i<heads.length; ++i) {
			if (head.equals(heads[i])) {
				return i;
			}
		}
		
		return -1;
	}

	public static void main(String[] args) throws Exception {
		for (String arg : args) {
			System.out.println(arg);
			new BackFillCrossing(arg+".csv");
		}

		
	}

}
