package org.caldanix.encode.ChipSeq;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gene orthologs between two species, read from a table of "fromGeneId toGeneId" lines
 * (e.g. FBgn0000606 WBGene00006873), one pair a line.
 */
public class Orthologs {

	/** each gene id of the resource's first column with its orthologs' ids */
	public TreeMap<String,List<String>> buildOrthologMap(String resource) throws Exception {
		TreeMap<String,List<String>> ret = new TreeMap<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(resource)));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] tokens = line.trim().split("\\s+");
			if (tokens.length >= 2) {
				ret.computeIfAbsent(tokens[0], k -> new ArrayList<>()).add(tokens[1]);
			}
		}
		reader.close();
		return ret;
	}

	/**
	 * Prints each TF of from with an ortholog ChIP'd in to ("fromTF fromId toTF toId", tab
	 * separated) and links the two TFs in from's index (tfs/fromTF/orthologs/toTF). The to
	 * selection must be indexed.
	 */
	public static void reportLinks(IndexedSelection from, IndexedSelection to, TreeMap<String,List<String>> map) throws Exception {
		for (Map.Entry<String,String> entry : from.getDbxrefsToGeneName().entrySet()) {
			List<String> orthologs = map.get(entry.getKey());
			if (orthologs == null) {
				continue;
			}
			for (String toDbxref : orthologs) {
				String toGene = to.getCommonName(toDbxref);
				if (!toGene.isEmpty()) {
					System.out.printf("%s\t%s\t%s\t%s\n", entry.getValue(), entry.getKey(), toGene, toDbxref);
					from.orthoLink(entry.getValue(), to, toGene);
				}
			}
		}
	}
}
