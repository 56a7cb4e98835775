/*
 * Presents one Experiment as a tree node record labelled by its life stage, with metadata links
 * for it and its input and a hub identifier nested under the parent's.
 */
package org.caldanix.modern;

import java.io.Serializable;

import org.primefaces.model.TreeNode;

/**
 * Tree node for one experiment of a TF, named by its life stage.
 */
public class LifeStage extends ExpRecordBase implements Serializable, TreeNodeRecord {

	public LifeStage(Experiment exp, TreeNode parent) {
		super(parent);
		this.exp = exp;
	}

	@Override
	public String getId() {
		return exp.getStage();
	}

	@Override
	public String getRecordType() {
		return "Experiment";
	}

	@Override
	public String getAccession() {
		return exp.getAccession();
	}

	@Override
	public String getStrain() {
		return exp.getStrain();
	}

	@Override
	public String getMetaDataLink() {
		return String.format("https://www.encodeproject.org/experiments/%s/", exp.getAccession());
	}

	@Override
	public String getInputAccession() {
		// Without an input this and the link below give empty strings rather than null, so display
		// code always gets text.
		return exp.getInputAccession() == null ? "" : exp.getInputAccession();
	}

	@Override
	public String getInputMetaDataLink() {
		if (exp.getInputAccession() == null) {
			return "";
		}
		return String.format("https://www.encodeproject.org/experiments/%s/", exp.getInputAccession());
	}

	/** a TF may have several experiments at one stage */
	@Override
	public String getUniqueId() {
		return exp.getAccession();
	}

	@Override
	public String getHubIdentifier() {
		TreeNodeRecord parent = (TreeNodeRecord)getParent();
		// The accession, not the stage, names the hub path, so two experiments at one stage stay
		// distinct.
		return String.format("%s/%s", parent.getHubIdentifier(), exp.getAccession());
	}
}
