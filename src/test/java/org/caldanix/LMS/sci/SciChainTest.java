/*
 * Feeds two single-cell samples through DupRemove, SplitIntoCells and GeneCounts. The test writes
 * a GFF with two genes, a barcode list and the reference, sample and alignment rows, and one
 * sorted BAM per alignment. It then opens both sheets and submits the three programs in order,
 * each waiting for its completed column. cleanUp runs first and after the test, removing grid
 * scripts and rows with the ChainsSci prefix. Inputs and outputs live in a per-test temporary
 * folder.
 */
package org.caldanix.LMS.sci;

import static org.caldanix.LMS.RNASeq.merged.MergedChainsTest.item;
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;


import org.caldanix.LMS.views.LabMan;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Two sci samples of two alignments each through DupRemove, SplitIntoCells and GeneCounts from the
 * sample sheet's grid menu (grid and lab tools: the stand-ins of stubs/bin).
 */
public class SciChainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	static final String[] SAMPLES = {"ChainsSci_1", "ChainsSci_2"};
	static final String[] BARCODES = {"AAAA", "CCCC", "GGGG", "TTTT"};
	LabMan labMan;

	static void sql(String sql, Object... args) throws Exception {
		// Binds each argument to the next ? placeholder; JDBC parameters are numbered from 1.
		java.sql.PreparedStatement state = MySql.getMySql().getStatement(sql);
		for (int i = 0; i < args.length; i++) {
			state.setObject(i + 1, args[i]);
		}
		state.execute();
	}

	@After
	public void cleanUp() throws Exception {
		for (File file : org.caldanix.LMS.RNASeq.GridSubmitOld.qsubFile("", "").getParentFile().listFiles((d, name) -> name.contains("ChainsSci"))) {
			file.delete();
		}
		if (labMan != null) {
			labMan.dispose();
		}
		sql("delete from sciSample where SampleID like 'ChainsSci%'");
		sql("delete from sciAlignment where AlignmentID like 'ChainsSci%'");
		sql("delete from LMSTracking where ID like 'ChainsSci%'");
		sql("delete from AlignmentReference where ReferenceID='ChainsSci'");
	}

	/** reads of one barcode at genes g1 (even r), g2 (odd r) or no gene (r ending in 9), UMIs 2 apart */
	static void reads(PrintWriter w, String barcode, int n, String tag) {
		for (int r = 0; r < n; r++) {
			// Genes cover 101-200 and 301-400. Reads with r ending in 9 go to 600, even r to 120
			// (g1) and other odd r to 320 (g2). For 50 reads that gives 25 on g1, 20 on g2 and 5
			// outside any gene.
			int pos = r % 10 == 9 ? 600 : r % 2 == 0 ? 120 : 320;
			w.printf("%s,%04d%04d,%s%d\t0\tchrI\t%d\t60\t50M\t*\t0\t0\t%s\t%s\n", barcode, r, r, tag, r, pos, "A".repeat(50), "I".repeat(50));
		}
	}

	static void run(String... cmd) throws Exception {
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	/** submits the program for both samples from the sheet and waits for the completed column */
	void submit(SpreadSheetPanel panel, String program, String column) throws Exception {
		// the sheet saves its rows after submitting: the jobs' own update waits for that behind a row lock
		Connection db = MySql.getMySql().getStatement("select 1").getConnection();
		// With autocommit off, the for update lock holds until the commit after the click.
		db.setAutoCommit(false);
		MySql.getMySql().execute("select * from sciSample where SampleID like 'ChainsSci%' for update");
		item(panel.menu, program).doClick();
		db.commit();
		db.setAutoCommit(true);
		// Polls at most 600 times at 100 ms, about 60 s, until both samples have the column set,
		// otherwise fails naming the program.
		for (int i = 0; i < 600; i++) {
			ResultSet rs = MySql.getMySql().execute("select count(*) from sciSample where SampleID like 'ChainsSci%' and " + column + " is not null");
			rs.next();
			if (rs.getInt(1) == 2) {
				return;
			}
			Thread.sleep(100);
		}
		fail(program + " did not complete");
	}

	@Test
	public void sampleSheetRunsDupRemoveSplitAndGeneCounts() throws Exception {
		// Removes leftovers of an interrupted run before inserting rows with the same keys.
		cleanUp();
		run("lab-tools");
		File gff = tmp.newFile("genes.gff3");
		Files.write(gff.toPath(), ("##gff-version 3\n"
				+ "chrI\tWB\tgene\t101\t200\t.\t+\t.\tID=Gene:g1;Name=gen-1\nchrI\tWB\tmRNA\t101\t200\t.\t+\t.\tID=Transcript:t1;Parent=Gene:g1\nchrI\tWB\texon\t101\t200\t.\t+\t.\tParent=Transcript:t1\n"
				+ "chrI\tWB\tgene\t301\t400\t.\t+\t.\tID=Gene:g2;Name=gen-2\nchrI\tWB\tmRNA\t301\t400\t.\t+\t.\tID=Transcript:t2;Parent=Gene:g2\nchrI\tWB\texon\t301\t400\t.\t+\t.\tParent=Transcript:t2\n").getBytes());
		File rt = tmp.newFile("rt.txt");
		// One barcode per line, in the order AAAA, CCCC, GGGG, TTTT.
		Files.write(rt.toPath(), String.join("\n", BARCODES).getBytes());
		sql("insert into AlignmentReference(ReferenceID,GFF) values('ChainsSci',?)", gff.getPath());
		File[] dirs = new File[2];
		for (int k = 0; k < 2; k++) {
			dirs[k] = tmp.newFolder(SAMPLES[k]);
			// Cutoff is 5 reads per barcode; the duplicate-removed output goes to rmdup_sam inside
			// the sample folder.
			sql("insert into sciSample(SampleID,SampleDirectory,DupRemoveDirectory,rtBarcodeFile,Cutoff,Reference) values(?,?,?,?,5,'ChainsSci')",
					SAMPLES[k], dirs[k].getPath(), dirs[k].getPath() + "/rmdup_sam", rt.getPath());
			sql("insert into LMSTracking(DBTable,Project,ID,Status) values('sciSample','SingleCell',?,'Pending')", SAMPLES[k]);
			for (int a = 1; a <= 2; a++) {
				// alignment 1: 50-10k, 40, 30 and 2 reads of the four barcodes; alignment 2: 10 duplicates of AAAA
				File filter = tmp.newFolder(SAMPLES[k] + "_align" + a, "filtered_sam");
				File sam = new File(filter, "P1_A01.sam");
				try (PrintWriter w = new PrintWriter(sam)) {
					w.println("@SQ\tSN:chrI\tLN:1000");
					// For k=1, AAAA has 40 reads instead of 50. Alignment 2's ten AAAA reads share
					// positions and UMIs with alignment 1's reads r=0..9, and differ only in the
					// tag part of the name.
					int[] n = a == 1 ? new int[]{50 - 10 * k, 40, 30, 2} : new int[]{10, 0, 0, 0};
					for (int b = 0; b < 4; b++) {
						reads(w, BARCODES[b], n[b], "a" + a + "r");
					}
				}
				// Sorts to BAM inside filtered_sam and deletes the SAM, so only the BAM stays in
				// that folder.
				run("samtools", "sort", "-o", new File(filter, "P1_A01.bam").getPath(), sam.getPath());
				sam.delete();
				String id = SAMPLES[k] + "_A" + a;
				sql("insert into sciAlignment(AlignmentID,SampleID,FilterDirectory) values(?,?,?)", id, SAMPLES[k], filter.getPath());
				sql("insert into LMSTracking(DBTable,Project,ID,Status) values('sciAlignment','SingleCell',?,'Active')", id);
			}
		}

		labMan = new LabMan(new Object[]{"configs/sciAlignment.xml", "configs/sciSample.xml"});
		SpreadSheetPanel aligns = labMan.getPanel("sciAlignment");
		// The alignment sheet must show the second sample's second alignment with its SampleID.
		assertTrue(aligns.getModel().findRecordMatchingValues(new String[]{"AlignmentID", "SampleID"}, new String[]{"ChainsSci_2_A2", "ChainsSci_2"}, 0) >= 0);
		SpreadSheetPanel panel = labMan.getPanel("sciSample");
		int[] rows = new int[2];
		for (int k = 0; k < 2; k++) {
			rows[k] = panel.getModel().findRecordMatchingValues(new String[]{"SampleID"}, new String[]{SAMPLES[k]}, 0);
		}
		panel.setSelectedRows(rows);
		submit(panel, "DupRemove", "DupRemovedCompleted");
		submit(panel, "SplitIntoCells", "SplitCompleted");
		submit(panel, "GeneCounts", "GeneCountCompleted");

		for (int k = 0; k < 2; k++) {
			// merged: 132-10k reads, the 10 AAAA reads of alignment 2 are duplicates
			assertEquals(132 - 10 * k, Files.lines(new File(dirs[k], "Merged/P1_A01.sam").toPath()).filter(l -> !l.startsWith("@")).count());
			assertEquals(122 - 10 * k, Files.lines(new File(dirs[k], "rmdup_sam/P1_A01.sam").toPath()).filter(l -> !l.startsWith("@")).count());
			// TTTT has 2 reads, under the cutoff of 5
			assertEquals("P1_A01.AAAA\nP1_A01.CCCC\nP1_A01.GGGG\n", new String(Files.readAllBytes(new File(dirs[k], "barcode_sample.txt").toPath())));
			File report = new File(dirs[k], "report/gene_count");
			// gene,cell,count: AAAA (merged, duplicates kept) 30/24 reads on g1/g2 (25/20 for the second sample), CCCC 20/16, GGGG 15/12
			assertEquals(k == 0 ? "1,1,30\n2,1,24\n1,2,20\n2,2,16\n1,3,15\n2,3,12\n" : "1,1,25\n2,1,20\n1,2,20\n2,2,16\n1,3,15\n2,3,12\n",
					new String(Files.readAllBytes(new File(report, "count.MM").toPath())));
			// For k=0, cell 1 (AAAA, 60 reads) has 54 = 30+24 gene reads and 6 reads at 600 (5
			// from alignment 1, 1 from alignment 2). CCCC gives 36 and 4, and GGGG gives 27 and 3.
			assertEquals(k == 0 ? "1,54,6,0\n2,36,4,0\n3,27,3,0\n" : "1,45,5,0\n2,36,4,0\n3,27,3,0\n",
					new String(Files.readAllBytes(new File(report, "report.MM").toPath())));
			assertTrue(new File(report, "gene_name_annotate.txt").exists());
			assertTrue(new File(dirs[k], "report/barcode_read_distribution/P1_A01.read_distribution.png").exists());
		}
	}
}
