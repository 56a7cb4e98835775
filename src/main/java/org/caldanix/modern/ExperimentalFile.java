/*
 * Adapts a DCCFile to a tree node record, giving its metadata and download links and a hub
 * identifier nested under the parent's.
 */
package org.caldanix.modern;

import java.io.Serializable;

import org.caldanix.encode.EncodeUrl;
import org.primefaces.model.TreeNode;

/**
 * Tree node for one DCC file; its id is the base name of the file's submitted name.
 */
public class ExperimentalFile extends RecordBase implements Serializable, TreeNodeRecord {

	DCCFile file;

	public ExperimentalFile(DCCFile file, TreeNode parent) {
		super(parent);
		this.file = file;
	}

	@Override
	public String getId() {
		// The submitted name may be a path: "runs/rep1.bam" gives "rep1.bam", and a name without a
		// slash is returned whole because lastIndexOf gives -1.
		String name = file.getSubmittedFileName();
		return name.substring(name.lastIndexOf('/') + 1);
	}

	@Override
	public String getRecordType() {
		return "File";
	}

	@Override
	public String getAccession() {
		return file.getAccession();
	}

	@Override
	public String getMetaDataLink() {
		return String.format("https://www.encodeproject.org/files/%s/", file.getAccession());
	}

	@Override
	public String getDownloadLink() {
		return EncodeUrl.rebase(EncodeUrl.PORTAL + file.getHref());
	}

	@Override
	public String getFileType() {
		return file.getFileType();
	}

	@Override
	public String getAssembly() {
		return file.getAssembly();
	}

	@Override
	public String getHubIdentifier() {
		TreeNodeRecord parent = (TreeNodeRecord)getParent();
		return String.format("%s/%s/%s", parent.getHubIdentifier(), getAccession(), getId());
	}
}
