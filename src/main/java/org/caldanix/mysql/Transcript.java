/*
 * Reads the GFF3 once, keeping each gene's sequence_name by WBGene and each transcript as its
 * name, its WBGene and its own sequence_name. It then empties Transcript and batch-inserts one row
 * per transcript. The gene lookup waits until the whole file is read, so a transcript may come
 * before its gene in the file.
 */
package org.caldanix.mysql;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;

import org.caldanix.db.MySql;

/**
 * The Transcript table (TranscriptName, Sequence, WBGene), filled from the WormBase transcripts GFF3.
 */
public class Transcript {

	public static final String GFF3 = "/net/labserver/vol2/home/labuser/Desktop/WormBase/c_elegans.canonical_bioproject.current.transcripts.gff3";

	/**
	 * Empties Transcript and refills it with every feature of the GFF3 whose ID is Transcript:name
	 * and whose Parent is Gene:WBGene; Sequence is the sequence_name of that gene.
	 */
	public static void updateTranscriptTable() throws Exception {
		HashMap<String, String> sequenceNames = new HashMap<>();
		ArrayList<String[]> transcripts = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new FileReader(GFF3));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] cols = line.split("\t");
			// Comment lines and lines with fewer than the nine GFF3 columns are skipped.
			if (line.startsWith("#") || cols.length < 9) {
				continue;
			}
			HashMap<String, String> attrs = new HashMap<>();
			for (String attr : cols[8].split(";")) {
				int eq = attr.indexOf('=');
				// An attribute with no '=', or with nothing before it, is dropped.
				if (eq > 0) {
					attrs.put(attr.substring(0, eq), attr.substring(eq + 1));
				}
			}
			String id = attrs.getOrDefault("ID", "");
			String parent = attrs.getOrDefault("Parent", "");
			if (id.startsWith("Gene:")) {
				sequenceNames.put(id.substring(5), attrs.get("sequence_name"));
			} else if (id.startsWith("Transcript:") && parent.startsWith("Gene:")) {
				// For ID=Transcript:T1;Parent=Gene:G1 this keeps {"T1", "G1", sequence_name}; 11
				// and 5 are the lengths of the two prefixes.
				transcripts.add(new String[] { id.substring(11), parent.substring(5), attrs.get("sequence_name") });
			}
		}
		reader.close();

		// The table is emptied only after the file is fully read, so a read error leaves the old
		// rows in place.
		MySql.getMySql().execute("Delete from Transcript");
		PreparedStatement insert = MySql.getMySql().getStatement("Insert into Transcript (TranscriptName,Sequence,WBGene) values (?,?,?)");
		try {
			for (String[] t : transcripts) {
				String sequence = sequenceNames.get(t[1]);
				insert.setString(1, t[0]);
				insert.setString(2, sequence != null ? sequence : t[2]);
				insert.setString(3, t[1]);
				insert.addBatch();
			}
			insert.executeBatch();
		} finally {
			insert.close();
		}
	}
}
