/*
 * Loads a bundled table of gene names and FlyBase IDs and looks up an ID by gene name.
 */
package org.caldanix.fly;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

public class FlyBaseGenes {
	
	TreeMap<String,String> genes = new TreeMap<>();

	public FlyBaseGenes() throws Exception {
		
		InputStream stream = getClass().getResourceAsStream("/org/caldanix/fly/FlyBaseGenes.txt");
		try (BufferedReader rdr = new BufferedReader(new InputStreamReader(stream))) {
			String line = rdr.readLine();
			while (line != null) {
				// Splits on a tab or a single space. Field 1 is the name key and field 0 the ID; a
				// line with fewer than two fields throws, and a repeated name keeps its last ID.
				String[] fields = line.split("\t| ");
				genes.put(fields[1],fields[0]);
				line = rdr.readLine();
			}
		}
	}
	
	public String getFBgnID(String gene) {
		// Returns null for a name not in the table.
		return genes.get(gene);
	}
	public static void main(String[] args) throws Exception {
		new FlyBaseGenes();
	}
}
