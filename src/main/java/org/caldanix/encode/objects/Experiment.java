package org.caldanix.encode.objects;

import java.util.TreeMap;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

/**
 * A ChIP-seq experiment of the portal. The gene is the target's label and the dbxref the target's
 * WormBase or FlyBase id; a target labelled Control, or none, marks an input control.
 */
public class Experiment extends EncodeObject {

	public Experiment() {
	}

	@Override
	public String getSelectionUrl() {
		return "https://www.encodeproject.org/search/?type=Experiment&limit=all&format=json";
	}

	@Override
	public TreeMap<String, Object> asMap() {
		TreeMap<String, Object> map = new TreeMap<>();
		map.put("Accession", jsonObj.getString("accession", ""));
		map.put("Status", jsonObj.getString("status", ""));
		map.put("Target", getGeneName());
		map.put("Dbxref", getDbxref());
		return map;
	}

	/** the portal's search gives the experiment with what the programs read already embedded */
	@Override
	public void expand() {
	}

	public String getGeneName() {
		return geneName(jsonObj);
	}

	public String getDbxref() {
		return dbxref(jsonObj);
	}

	/** the target's label, null for a control */
	public static String geneName(JsonObject exp) {
		JsonObject target = target(exp);
		if (target == null || target.getString("label", "").startsWith("Control")) {
			return null;
		}
		return target.getString("label", null);
	}

	/** the target's WBGene or FBgn id (without its WormBase:/WB:/FlyBase: prefix), or null */
	public static String dbxref(JsonObject exp) {
		JsonObject target = target(exp);
		if (target == null) {
			return null;
		}
		JsonArray refs = target.getJsonArray("dbxref");
		if (refs != null) {
			for (int i = 0; i < refs.size(); i++) {
				String ref = refs.getString(i);
				if (ref.startsWith("WormBase:") || ref.startsWith("WB:") || ref.startsWith("FlyBase:")) {
					return ref.substring(ref.indexOf(':') + 1);
				}
			}
		}
		return null;
	}

	private static JsonObject target(JsonObject exp) {
		JsonValue target = exp.get("target");
		if (target == null || target.getValueType() != JsonValue.ValueType.OBJECT) {
			return null;
		}
		return (JsonObject) target;
	}
}
