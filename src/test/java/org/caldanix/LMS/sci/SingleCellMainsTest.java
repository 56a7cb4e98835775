/*
 * Tests two single-cell command-line mains against the database: the demultiplexer, which reads a
 * JSON config naming three parallel FASTQ files and a well layout, and UMI_attach, which reads a
 * folder of gzipped read pairs and a barcode list. Each test writes its inputs into a JUnit
 * temporary folder and seeds rows whose ids start with ChainsSC. It then runs the main and checks
 * both the output files and the counts or timestamps written back to those rows. cleanUp deletes
 * the seeded rows after every test, including failed ones.
 */
package org.caldanix.LMS.sci;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.caldanix.LMS.RNASeq.singlecell.Demultiplexer;
import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The single-cell mains: a pool split into wells by barcodes, and UMIs attached to sci reads. */
public class SingleCellMainsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Rows are matched by the ChainsSC prefix, so everything either test inserted goes, even when
	 * an assertion stopped the test halfway.
	 */
	@After
	public void cleanUp() throws Exception {
		SciChainTest.sql("delete from SingleCellPool where PoolID like 'ChainsSC%'");
		SciChainTest.sql("delete from SingleCellWell where WellID like 'ChainsSC%'");
		SciChainTest.sql("delete from sciSequencing where SequencingID like 'ChainsSC%'");
	}

	/**
	 * Writes one four-line FASTQ record named r<i>, with a quality line of 'I' repeated to the
	 * sequence length.
	 */
	static void fastq(PrintStream out, int i, String seq) {
		out.printf("@r%d\n%s\n+\n%s\n", i, seq, "I".repeat(seq.length()));
	}

	/**
	 * Counts records by dividing the line count by four, which holds because fastq writes exactly
	 * four lines per record.
	 */
	static int records(File fastq) throws Exception {
		return Files.readAllLines(fastq.toPath()).size() / 4;
	}

	@Test
	public void demultiplexerSplitsAPoolByExperimentAndWellBarcodes() throws Exception {
		// Group k writes n[k] reads with experiment barcode exps[k] and well barcode wells[k]:
		// groups 0 and 1 are exact, group 2 (GGGTTA) is one off GGGTTT, group 3 (TGCATC) is one
		// off TGCATG, group 4 (CCCCCC) has no experiment, and group 5 (GGATTA) is two off GGGTTT.
		String[] exps = {"ACGTAC", "TGCATG", "ACGTAC", "TGCATC", "CCCCCC", "ACGTAC"};
		String[] wells = {"AAACCC", "AAACCC", "GGGTTA", "GGGTTT", "AAACCC", "GGATTA"};
		int[] n = {5, 3, 2, 2, 3, 2};   // exact, exact, one mismatch each, unknown experiment, two mismatches
		File exp = tmp.newFile("exp.fq"), well = tmp.newFile("well.fq"), seq = tmp.newFile("seq.fq");
		try (PrintStream e = new PrintStream(exp); PrintStream w = new PrintStream(well); PrintStream s = new PrintStream(seq)) {
			int i = 0;
			for (int k = 0; k < n.length; k++) {
				// i keeps counting across groups, so read names r0 to r16 are unique over all 17
				// reads.
				for (int j = 0; j < n[k]; j++, i++) {
					fastq(e, i, exps[k]);
					// The well read is five T's, the digit i % 10, then the well barcode; for i =
					// 0 that gives TTTTT0AAACCC, whose first six bases appear in the header
					// checked at the end.
					fastq(w, i, "TTTTT" + i % 10 + wells[k]);
					// Every sequence read is the same, so only the two barcode reads decide where
					// a read goes.
					fastq(s, i, "ACGTACGTACGT");
				}
			}
		}
		// Mismatches is 1, which lets groups 2 and 3 through but sends group 5, with two
		// mismatches, to the failures file.
		StringBuilder json = new StringBuilder(String.format("{\"PoolID\":\"ChainsSC_P\",\"Mismatches\":1,\"BarcodeFile\":\"%s\",\"WellBarcodeFile\":\"%s\",\"SequenceFile\":\"%s\",\"FailuresFile\":\"%s/failures.fq\",\"Wells\":[",
				exp, well, seq, tmp.getRoot()));
		String[][] layout = {{"E1W1", "ACGTAC", "AAACCC"}, {"E1W2", "ACGTAC", "GGGTTT"}, {"E2W1", "TGCATG", "AAACCC"}, {"E2W2", "TGCATG", "GGGTTT"}};
		for (String[] w : layout) {
			SciChainTest.sql("insert into SingleCellWell(WellID) values(?)", "ChainsSC_" + w[0]);
			// The reference comparison w == layout[0] leaves out the comma before the first well
			// object only.
			json.append(String.format("%s{\"WellID\":\"ChainsSC_%s\",\"ExpBarcode\":\"%s\",\"WellBarcode\":\"%s\",\"Fastq\":\"%s/%s/w.demux.fastq\"}",
					w == layout[0] ? "" : ",", w[0], w[1], w[2], tmp.getRoot(), w[0]));
		}
		// The pool and well rows exist before the run, and the test later reads TotalReads,
		// FailedReads and ReadCount from these same rows.
		SciChainTest.sql("insert into SingleCellPool(PoolID) values('ChainsSC_P')");
		File config = tmp.newFile("config.json");
		// Appending "]}" closes the Wells array and the config object.
		Files.write(config.toPath(), (json + "]}").getBytes());

		Demultiplexer.main(new String[]{config.getPath()});

		// These are in WellID order E1W1, E1W2, E2W1, E2W2: 5 exact, 2 from group 2, 3 exact, 2
		// from group 3.
		int[] expected = {5, 2, 3, 2};
		ResultSet rs = MySql.getMySql().execute("select WellID,ReadCount from SingleCellWell where WellID like 'ChainsSC%' order by WellID");
		for (int k = 0; k < 4; k++) {
			assertTrue(rs.next());
			assertEquals(expected[k], rs.getInt(2));
			assertEquals(expected[k], records(new File(tmp.getRoot(), layout[k][0] + "/w.demux.fastq")));
		}
		rs = MySql.getMySql().execute("select TotalReads,FailedReads from SingleCellPool where PoolID='ChainsSC_P'");
		assertTrue(rs.next());
		// 17 is 5+3+2+2+3+2, and the 5 failures are the 3 unknown-experiment reads plus the 2
		// reads with two mismatches.
		assertEquals(17, rs.getInt(1));
		assertEquals(5, rs.getInt(2));
		assertEquals(5, records(new File(tmp.getRoot(), "failures.fq")));
		// the molecular barcode (first 6 bases of the well read) ends the header
		assertEquals("@r0 TTTTT0", Files.readAllLines(new File(tmp.getRoot(), "E1W1/w.demux.fastq").toPath()).get(0));
	}

	@Test
	public void umiAttachPrefixesBarcodeAndUmiToMatchingReads() throws Exception {
		File in = tmp.newFolder("in");
		// The expected headers show the layout of read 1: eight bases of UMI, then a ten-base cell
		// barcode, so the first read yields UMI AAAAAAAA and barcode AACCGGTTAA.
		String[] r1 = {"AAAAAAAAAACCGGTTAA", "CCCCCCCCCCGGTTAACC", "GGGGGGGGAACCGGTTAT", "TTTTTTTTGGGGGGGGGG"};
		for (int pair = 1; pair <= 2; pair++) {
			// Both mates of sample S1 are written gzipped, and R2 carries the same sequence for
			// every read, so the kept headers alone tell which reads passed.
			try (PrintStream out = new PrintStream(new GZIPOutputStream(Files.newOutputStream(new File(in, "S1.R" + pair + ".fastq.gz").toPath())))) {
				for (int i = 0; i < r1.length; i++) {
					fastq(out, i, pair == 1 ? r1[i] : "ACGTACGT");
				}
			}
		}
		File barcodes = tmp.newFile("bc.txt");
		Files.write(barcodes.toPath(), "AACCGGTTAA\nCCGGTTAACC\n".getBytes());
		SciChainTest.sql("insert into sciSequencing(SequencingID) values('ChainsSC_S')");

		UMI_attach.main(new String[]{in.getPath(), barcodes.getPath(), tmp.getRoot() + "/out", "ChainsSC_S"});

		// Only header lines are kept from the R2 output, so the fourth read's absence means it was
		// dropped.
		List<String> lines = new String(new GZIPInputStream(Files.newInputStream(new File(tmp.getRoot(), "out/S1.R2.fastq.gz").toPath())).readAllBytes()).lines().toList();
		// the third read's barcode is one edit from the first barcode; the fourth matches none
		assertEquals(List.of("@AACCGGTTAA,AAAAAAAA,r0", "@CCGGTTAACC,CCCCCCCC,r1", "@AACCGGTTAA,GGGGGGGG,r2"),
				lines.stream().filter(l -> l.startsWith("@")).toList());
		// After a run, the completion time is recorded on the sciSequencing row named by the last
		// argument.
		ResultSet rs = MySql.getMySql().execute("select UMIattachCompleted from sciSequencing where SequencingID='ChainsSC_S'");
		assertTrue(rs.next());
		assertNotNull(rs.getTimestamp(1));
	}
}
