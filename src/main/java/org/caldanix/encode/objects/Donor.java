package org.caldanix.encode.objects;

import java.util.TreeMap;

/**
 * A fly or worm donor (strain) of the portal.
 */
public abstract class Donor extends EncodeObject {

	@Override
	public TreeMap<String, Object> asMap() {
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("Accession", jsonObj.getString("accession", ""));
		map.put("Strain", jsonObj.getString("strain_name", ""));
		return map;
	}

	@Override
	public void expand() {
	}
}
