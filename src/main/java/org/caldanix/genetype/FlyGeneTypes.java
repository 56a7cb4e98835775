/*
 * Classifies a fly gene as "NonTF" when it appears in a bundled one-name-per-line list, and as
 * "TF" otherwise.
 */
package org.caldanix.genetype;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeSet;

public class FlyGeneTypes implements GeneTypes {
	TreeSet<String> nonTFs = new TreeSet<>();
	
	public FlyGeneTypes() throws Exception {
		InputStream stream = getClass().getResourceAsStream("/org/caldanix/genetype/FlyNonTFs.txt");
		try (BufferedReader rdr = new BufferedReader(new InputStreamReader(stream))) {
			String gene = rdr.readLine();
			while (gene != null) {
				// Each whole line is stored as a name, with no trimming.
				nonTFs.add(gene);
				gene = rdr.readLine();
			}
		}
	}
	
	public String getType(String gene) {
		// Any name not in the list, including one that is unknown, is reported as "TF".
		if (nonTFs.contains(gene)) {
			return "NonTF";
		}
		else {
			return "TF";
		}
	}

}
