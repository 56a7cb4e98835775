/*
 * Turns a comma-separated primer sheet in args[0], header skipped, into CSV with columns
 * Transcript, LPrimer, RPrimer, LSite, RSite and Active, writing to args[1] when given and
 * otherwise to standard output.
 */
package org.caldanix.LMS.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;

public class FixPrimers {

	public static void main(String[] args) throws Exception {

		PrintStream out = System.out;
		if (args.length>1) {
			out = new PrintStream(args[1]);
		}
		out.println("Transcript,LPrimer,RPrimer,LSite,RSite,Active");
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		String line = reader.readLine();
		for (line=reader.readLine(); line != null; line = reader.readLine()) {
			String[] toks = line.split(",");
			// Column 3 holds two sites joined by "-", so "A-B" gives A and B; a value with no "-"
			// makes sites[1] throw.
			String[] sites = toks[3].split("-");
			String lPrimer = fixPrimer(toks[1]);
			String rPrimer = fixPrimer(toks[2]);
			out.printf("%s,%s,%s,%s,%s,false\n", toks[0], lPrimer, rPrimer, sites[0], sites[1]);
		}
	}
	
	/**
	 * Lowercases the primer and drops its first ten characters after a leading "tttt"; this
	 * version does not trim whitespace.
	 */
	private static String fixPrimer(String in) {
		String lower = in.toLowerCase();
		if (lower.startsWith("tttt")) {
			return lower.substring(10);
		}
		else {
			return lower;
		}
	}

}
