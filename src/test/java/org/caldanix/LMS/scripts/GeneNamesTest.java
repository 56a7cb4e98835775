/*
 * Tests two WormBase-driven scripts. CorrectGenes renames StagedDCPM genes through merged and
 * current WormBase gene rows, and UpdateCGC rebuilds the Transcript table from the GFF3 file at
 * Transcript.GFF3. The first test seeds rows with the TGN prefix and deletes them afterwards. The
 * second test snapshots the whole Transcript table and the GFF3 file, then puts both back in a
 * finally block.
 */
package org.caldanix.LMS.scripts;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.caldanix.db.MySql;
import org.caldanix.mysql.Transcript;
import org.junit.Test;

/** Gene names corrected from WormBase: StagedDCPM names, and the Transcript table refilled from the GFF3. */
public class GeneNamesTest {

	/**
	 * Returns "none" when the query finds no row, so a missing row fails an assertion by value
	 * rather than throwing.
	 */
	static String value(String sql) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		return rs.next() ? rs.getString(1) : "none";
	}

	@Test
	public void mergedGenesThenSequenceThenCGCNames() throws Exception {
		MySql db = MySql.getMySql();
		// The doubled %% survives String.format as one %, giving a like 'TGN%' pattern.
		String clean = "delete from %s where %s like 'TGN%%'";
		try {
			db.execute("insert into DeadWBGene (Dead,MergedInto) values ('TGN_dead','TGN_2')");
			db.execute("insert into WormBaseGene (WBGene,CGC,Sequence) values ('TGN_1','tgn-1','TGN1.1'),('TGN_2','','TGN2.2')");
			db.execute("insert into StagedDCPM (WBGene,Gene) values ('TGN_1','old'),('TGN_dead','old'),('TGN_3','unknown')");
			// Expected results: TGN_1 takes its CGC name; the TGN_dead row is found under TGN_2
			// afterwards, so its id follows the merge and, because the CGC is empty, it gets the
			// sequence name; TGN_3 has no WormBaseGene row and keeps its name.
			CorrectGenes.main(new String[0]);
			assertEquals("tgn-1", value("select Gene from StagedDCPM where WBGene='TGN_1'"));
			assertEquals("TGN2.2", value("select Gene from StagedDCPM where WBGene='TGN_2'"));
			assertEquals("unknown", value("select Gene from StagedDCPM where WBGene='TGN_3'"));
		} finally {
			db.execute(String.format(clean, "DeadWBGene", "Dead"));
			db.execute(String.format(clean, "WormBaseGene", "WBGene"));
			db.execute(String.format(clean, "StagedDCPM", "WBGene"));
		}
	}

	@Test
	public void transcriptTableRefilledFromGFF3() throws Exception {
		MySql db = MySql.getMySql();
		Path gff = Paths.get(Transcript.GFF3);
		// A null snapshot means no file existed, so the finally block deletes the test file
		// instead of restoring it.
		byte[] saved = Files.exists(gff) ? Files.readAllBytes(gff) : null;
		ArrayList<String[]> rows = new ArrayList<>();
		// The whole table is copied because the finally block empties Transcript completely before
		// reinserting these rows.
		ResultSet rs = db.execute("select TranscriptName,Sequence,WBGene from Transcript");
		while (rs.next()) {
			rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
		}
		try {
			// The stale row must be gone after the refill, since the expected result lists only
			// the two transcripts from the file.
			db.execute("insert ignore into Transcript (TranscriptName) values ('TGN_stale.1')");
			Files.createDirectories(gff.getParent());
			// Per the expected result, only the mRNA and ncRNA lines become rows. TGN1.1a.1 gets
			// sequence TGN1.1 and gene TGN_1 through its Parent gene line, and TGN2.2.1 takes them
			// from its own attributes.
			Files.writeString(gff, "##gff-version 3\n"
					+ "I\tWormBase\tgene\t1\t900\t.\t+\t.\tID=Gene:TGN_1;Name=TGN_1;sequence_name=TGN1.1;locus=tgn-1\n"
					+ "I\tWormBase\tmRNA\t1\t900\t.\t+\t.\tID=Transcript:TGN1.1a.1;Parent=Gene:TGN_1;Name=TGN1.1a.1\n"
					+ "I\tWormBase\texon\t1\t300\t.\t+\t.\tParent=Transcript:TGN1.1a.1\n"
					+ "I\tWormBase\tCDS\t1\t300\t.\t+\t0\tID=CDS:TGN1.1a;Parent=Transcript:TGN1.1a.1\n"
					+ "II\tWormBase\tncRNA\t5\t60\t.\t-\t.\tID=Transcript:TGN2.2.1;Parent=Gene:TGN_2;sequence_name=TGN2.2\n");
			UpdateCGC.main(new String[0]);
			assertEquals("TGN1.1a.1 TGN1.1 TGN_1,TGN2.2.1 TGN2.2 TGN_2",
					value("select group_concat(TranscriptName,' ',Sequence,' ',WBGene order by TranscriptName) from Transcript"));
		} finally {
			db.execute("delete from Transcript");
			// Reinserts only the three columns read into rows above.
			PreparedStatement insert = db.getStatement("insert into Transcript (TranscriptName,Sequence,WBGene) values (?,?,?)");
			for (String[] row : rows) {
				for (int i = 0; i < 3; i++) {
					insert.setString(i + 1, row[i]);
				}
				insert.execute();
			}
			if (saved != null) {
				Files.write(gff, saved);
			} else {
				Files.delete(gff);
			}
		}
	}
}
