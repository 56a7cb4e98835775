/*
 * The base of every tree node. Each node stores itself as its own data in a PrimeFaces
 * DefaultTreeNode, and the TreeNodeRecord getters default to empty strings, false or null.
 * findRecord walks down one identifier per level, and getFullIdentifier builds the slash-separated
 * path from the root.
 */
package org.caldanix.modern;

import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

/**
 * All tree nodes are derived from this base class
 * 
 */
public abstract class RecordBase extends DefaultTreeNode implements TreeNodeRecord {

	public RecordBase(TreeNode p) {
		// this cannot be passed to super, so the data starts as null and is then set to the node
		// itself.
		super(null,p);
		setData(this);
	}
	
	public String toString() {
		return super.toString();
	}
	
	/**
	 * Find the record identified by the array of identifiers
	 * @param keys array of identifiers
	 * @param index index of the current identifier
	 * @return the matching RecordBase or null if no match
	 */
	public RecordBase findRecord(String[] keys, int index) {
		// keys[index] must exist, or the lookup throws. For keys {"A","B"} on root "A", index 0
		// matches, and because the length is not 1 the children are tried at index 1; a child "B"
		// returns itself.
		if (getUniqueId().equals(keys[index])) {
			if (keys.length == index + 1) return this;  //get here when everything has been matched
			for (TreeNode node : getChildren()) {
				// Every child must be a RecordBase, or the cast throws; children are tried in
				// order, and the first match found depth-first wins.
				RecordBase child = (RecordBase)node;
				RecordBase rec = child.findRecord(keys, index + 1);
				if (rec != null) return rec;
			}
			return null;
		}
		else return null;
	}
	
	/**
	 * By default the unique identifier is the id
	 */
	@Override
	public String getUniqueId() {
		return getId();
	}
	
	public String getFullIdentifier() {
		TreeNode p = getParent();
		// A root returns its own unique id, and each level adds "/id", so root "A" with child "B"
		// gives "A/B"; every parent must be a RecordBase.
		if ( p == null) return getUniqueId();
		else {
			RecordBase rb = (RecordBase)p;
			return String.format("%s/%s",rb.getFullIdentifier(),getUniqueId());
		}
	}
	
	@Override
	public String getAccession(){
		return "";
	}

	@Override
	public String getMetaDataLink() {
		return "";
	}

	@Override
	public String getFileType() {
		return "";
	}

	@Override
	public String getAssembly() {
		return "";
	}

	@Override
	public String getUcscLink(){
		return "";
	}

	@Override
	public String getBrowser() {
		return "";
	}

	@Override
	public String getDownloadLink() {
		return "";
	}

	@Override
	public String getDownload() {
		return "";
	}

	@Override
	public String getStrain() {
		return "";
	}

	@Override
	public String getWormbase() {
		return "";
	}

	@Override
	public String getWormbaseLink() {
		return "";
	}

	@Override
	public String getFlybase() {
		return "";
	}

	@Override
	public String getFlybaseLink() {
		return "";
	}

	@Override
	public String getIdentifierTooltip() {
		// Null rather than empty, so callers such as FileType.getTooltip can test whether a
		// tooltip exists.
		return null;
	}

	@Override
	public Boolean getTooltip() {
		return false;
	}

	@Override
	public String getInputMetaDataLink() {
		return "";
	}

	@Override
	public String getInputAccession() {
		return "";
	}

	@Override
	public String getMicrographURL() {
		return "";
	}

	@Override
	public String getMicrographLabel() {
		return "";
	}

	@Override
	public String getBDGPLink() {
		return "";
	}

	@Override
	public String getBDGPLabel() {
		return "";
	}

	@Override
	public String getOrthologLabel() {
		return "";
	}

	@Override
	public String getOrthologLink() {
		return "";
	}

	@Override
	public String getDbxref() {
		return "";
	}

	@Override
	public String getStrainLink() {
		return "";
	}

	@Override
	public boolean getStrainInExternalDB() {
		return false;
	}

	@Override
	public boolean getStrainNotInExternalDB() {
		// Always the opposite of getStrainInExternalDB.
		return true;
	}
}
