package org.caldanix.DAG.decomp;

import java.util.Map;

import org.caldanix.db.beans.Gene;
import org.caldanix.utils.Tester;

/**
 * Decides whether a gene is or is not an operon gene. A gene with a non null
 * Operon property is treated as an operon gene.
 */
public class OperonTester implements Tester {

	/**
	 * True when the named gene has an operon. A name missing from the map gives a
	 * NullPointerException.
	 */
	public boolean test(Object obj) {
		Gene gene = geneMap.get((String) obj);
		return gene.getOperon() != null;
		
	}

	public void setGeneMap(Object value) {
		this.geneMap = (Map<String,Gene>) value;
		
	}

	Map<String,Gene> geneMap;
}
