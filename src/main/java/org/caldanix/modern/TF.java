package org.caldanix.modern;

import java.io.Serializable;

import org.primefaces.model.TreeNode;

/**
 * Tree node for one ChIP'd gene; its dbxref (WBGene or FBgn id) gives the WormBase or FlyBase page.
 */
public class TF extends RecordBase implements Serializable, TreeNodeRecord {

	String gene;
	String dbxref;

	public TF(String gene, String dbxref, TreeNode parent) {
		super(parent);
		this.gene = gene;
		this.dbxref = dbxref;
	}

	@Override
	public String getId() {
		return gene;
	}

	@Override
	public String getRecordType() {
		return "TF";
	}

	@Override
	public String getDbxref() {
		return dbxref;
	}

	/** the gene's WormBase or FlyBase page, empty without a dbxref */
	public String getExternalLink() {
		if (dbxref == null) {
			return "";
		}
		if (dbxref.startsWith("FBgn")) {
			return String.format("http://flybase.org/reports/%s", dbxref);
		}
		return String.format("http://www.wormbase.org/species/c_elegans/gene/%s", dbxref);
	}

	@Override
	public String getHubIdentifier() {
		TreeNodeRecord parent = (TreeNodeRecord)getParent();
		return String.format("%s/%s", parent.getHubIdentifier(), gene);
	}
}
