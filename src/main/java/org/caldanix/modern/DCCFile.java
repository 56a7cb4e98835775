/*
 * Copies the fields of one portal file object out of its JSON into plain fields, so the object is
 * serializable without keeping the JSON. Absent keys become null, except the submitted file name,
 * which becomes an empty string, and the replicate list, which becomes an empty array.
 */
package org.caldanix.modern;

import java.io.Serializable;

import javax.json.JsonArray;
import javax.json.JsonObject;

/**
 * A file object of the DCC (ENCODE portal).
 */
public class DCCFile implements Serializable {

	String accession;
	String status;
	String assembly;
	String submittedFileName;
	String outputType;
	String fileType;
	String href;
	int[] replicates;

	public DCCFile(JsonObject json) {
		accession = json.getString("accession", null);
		status = json.getString("status", null);
		assembly = json.getString("assembly", null);
		// Empty rather than null so ExperimentalFile.getId can take a substring of it without a
		// null check.
		submittedFileName = json.getString("submitted_file_name", "");
		outputType = json.getString("output_type", null);
		fileType = json.getString("file_type", null);
		href = json.getString("href", null);
		JsonArray reps = json.getJsonArray("biological_replicates");
		replicates = new int[reps == null ? 0 : reps.size()];
		for (int i = 0; i < replicates.length; i++) {
			replicates[i] = reps.getInt(i);
		}
	}

	public String getAccession() {
		return accession;
	}

	public String getStatus() {
		return status;
	}

	/** null for files not mapped to a genome (reads) */
	public String getAssembly() {
		return assembly;
	}

	public String getSubmittedFileName() {
		return submittedFileName;
	}

	public String getOutputType() {
		return outputType;
	}

	public String getFileType() {
		return fileType;
	}

	public String getHref() {
		return href;
	}

	public int[] getReplicates() {
		return replicates;
	}
}
