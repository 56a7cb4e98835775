/*
 * An ExperimentalFile used as an input control: it returns the file's accession as the input
 * accession and input link, and empty strings for its own accession and metadata link.
 */
package org.caldanix.modern;

import org.primefaces.model.TreeNode;

public class ControlFile extends ExperimentalFile {
	public ControlFile(DCCFile file, TreeNode parent) {
		super(file,parent);
	}
	
	@Override
	public String getInputMetaDataLink() {

		// Uses the parent class accession, because this class's getAccession returns an empty
		// string.
		return String.format("https://www.encodeproject.org/files/%s/",super.getAccession());
	}
	@Override
	public String getMetaDataLink() {
		return "";
	}
	@Override
	public String getInputAccession(){
		return super.getAccession();
	}
	@Override
	public String getAccession() {
		return "";
	}
	public String getHubIdentifier() {
		TreeNodeRecord parent = (TreeNodeRecord)getParent();
		// The hub path is the parent's path, then "Control", the accession, then the id; the
		// parent must be a TreeNodeRecord.
		return String.format("%s/%s/%s/%s",parent.getHubIdentifier(),"Control",getInputAccession(), getId());
	}
}
