/*
 * A tree record for one species assembly: the assembly serves as both id and assembly, and the
 * parent node goes to the base record.
 */
package org.caldanix.modern;

import java.io.Serializable;

import org.primefaces.model.TreeNode;

public class Species extends RecordBase implements Serializable,TreeNodeRecord {

	String species;
	String assembly;
	
	public Species (String assembly, String species, TreeNode parent) {
		super(parent);
		this.species = species;
		this.assembly = assembly;
	}

	@Override
	public String getId() {
		return assembly;
	}

	@Override
	public String getRecordType() {
		return "Species";
	}

	
	@Override
	public String getHubIdentifier() {
		// A species "s" with assembly "a" yields "s/a".
		return String.format("%s/%s", species,assembly);
	}

	@Override
	public String getAssembly() {
		return assembly;
	}
	
	public String getSpecies() {
		return species;
	}

}
