package org.caldanix.DAG.decomp;

import java.util.Map;

import org.caldanix.db.beans.Gene;
import org.caldanix.utils.Tester;

/**
 * Decides whether the gene is or is not an operon gene
 */
public class NonOperonTester implements Tester {

	/**
	 * True when the named gene has no operon. A name missing from the map gives a
	 * NullPointerException.
	 */
	public boolean test(Object obj) {
		Gene gene = geneMap.get((String) obj);
		return gene.getOperon() == null;
		
	}

	public void setGeneMap(Object value) {
		this.geneMap = (Map<String,Gene>) value;
		
	}

	Map<String,Gene> geneMap;
}
