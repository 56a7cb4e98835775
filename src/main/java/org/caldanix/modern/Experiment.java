/*
 * Builds a serializable experiment record from the portal's JSON object. Gene and dbxref come from
 * the encode.objects Experiment helpers, stage, strain and species from a replicate's biosample,
 * and the input accession from the first possible control. Files come from both file arrays and
 * are split by status into released and unreleased lists. The input experiment is not resolved
 * here; a caller links it with setInput.
 */
package org.caldanix.modern;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonValue;

/**
 * A ChIP-seq experiment read from the DCC's JSON: its target gene, life stage, strain, replicates,
 * input control and files (those listed under files and the expanded original_files).
 */
public class Experiment implements Serializable {

	String accession;
	String status;
	String gene;
	String dbxref;
	String stage;
	String strain;
	String species;
	String inputAccession;
	int[] replicates;
	Experiment input;
	List<DCCFile> released = new ArrayList<>();
	List<DCCFile> unreleased = new ArrayList<>();

	public Experiment(JsonObject json) throws Exception {
		// These two reads have no default, so a missing accession or status makes the constructor
		// throw.
		accession = json.getString("accession");
		status = json.getString("status");
		gene = org.caldanix.encode.objects.Experiment.geneName(json);
		dbxref = org.caldanix.encode.objects.Experiment.dbxref(json);

		// A TreeSet gives ascending numbers without duplicates: replicates numbered 1, 1, 2 give
		// [1, 2].
		TreeSet<Integer> reps = new TreeSet<>();
		JsonArray jreps = json.getJsonArray("replicates");
		if (jreps != null) {
			for (int i = 0; i < jreps.size(); i++) {
				JsonObject rep = jreps.getJsonObject(i);
				reps.add(rep.getInt("biological_replicate_number"));
				JsonObject biosample = rep.getJsonObject("library").getJsonObject("biosample");
				// While no life stage has been found, each biosample overwrites strain and
				// species; once one supplies a stage, later biosamples are ignored.
				if (stage == null) {
					stage = biosample.getString("life_stage", null);
					strain = biosample.getString("strain_name", null);
					JsonObject organism = biosample.getJsonObject("organism");
					if (organism != null) {
						species = organism.getString("scientific_name", null);
					}
				}
			}
		}
		replicates = reps.stream().mapToInt(Integer::intValue).toArray();

		JsonArray controls = json.getJsonArray("possible_controls");
		if (controls != null && !controls.isEmpty()) {
			JsonValue control = controls.get(0);
			if (control.getValueType() == JsonValue.ValueType.OBJECT) {
				inputAccession = ((JsonObject) control).getString("accession");
			} else {
				// A control given as a link string: split drops the trailing empty piece, so
				// "/experiments/ABC/" gives its last segment "ABC".
				String[] parts = controls.getString(0).split("/");
				inputAccession = parts[parts.length - 1];
			}
		}

		// Keyed by accession in insertion order, so a file in both arrays is kept once, at its
		// first position, holding the later object.
		LinkedHashMap<String, DCCFile> files = new LinkedHashMap<>();
		addFiles(json.getJsonArray("files"), files);
		addFiles(json.getJsonArray("original_files"), files);
		for (DCCFile file : files.values()) {
			if ("released".equals(file.getStatus())) {
				released.add(file);
			} else {
				unreleased.add(file);
			}
		}
	}

	/** the file objects of the array (links not expanded are left out), by accession */
	private static void addFiles(JsonArray array, LinkedHashMap<String, DCCFile> files) {
		if (array == null) {
			return;
		}
		for (JsonValue value : array) {
			if (value.getValueType() == JsonValue.ValueType.OBJECT) {
				DCCFile file = new DCCFile((JsonObject) value);
				files.put(file.getAccession(), file);
			}
		}
	}

	public boolean isControl() {
		return gene == null;
	}

	public String getAccession() {
		return accession;
	}

	public String getStatus() {
		return status;
	}

	public String getGene() {
		return gene;
	}

	public String getDbxref() {
		return dbxref;
	}

	public void setDbxref(String dbxref) {
		this.dbxref = dbxref;
	}

	public String getStage() {
		return stage;
	}

	public String getStrain() {
		return strain;
	}

	public String getSpecies() {
		return species;
	}

	public int[] getReplicates() {
		return replicates;
	}

	public String getInputAccession() {
		return inputAccession;
	}

	public Experiment getInput() {
		return input;
	}

	public void setInput(Experiment input) {
		this.input = input;
	}

	/** the released files */
	public DCCFile[] getFiles() {
		return released.toArray(new DCCFile[0]);
	}

	public DCCFile[] getUnreleasedFiles() {
		return unreleased.toArray(new DCCFile[0]);
	}
}
