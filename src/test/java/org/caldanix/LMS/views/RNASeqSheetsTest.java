/*
 * Drives the RNA-seq sheets of LabMan through their menu items, building one LabMan per test with
 * open from the chosen config files. Before each test a PortalServer serves a resource folder on a
 * free port and its URL goes into encode.url; after each test the portal stops, LabMan and all
 * windows are disposed, rows containing S are deleted from a fixed table list, and the fixture
 * files and USER_DIR are removed. Dialogs a menu item opens are answered by a thread started with
 * answer before the click, which polls for the dialog, fills it on the event thread and presses a
 * button. Results are checked through sheet values, queries via db and files written under
 * USER_DIR.
 */
package org.caldanix.LMS.views;

import static org.caldanix.LMS.RNASeq.merged.MergedChainsTest.db;
import static org.caldanix.LMS.RNASeq.merged.MergedChainsTest.item;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.caldanix.LMS.RNASeq.AWS;
import org.caldanix.LMS.RNASeq.FeatureGroup;
import org.caldanix.LMS.RNASeq.RNASeqFixtures;
import org.caldanix.LMS.RNASeq.TpmFeatureGroup;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.SpreadSheet;

import com.sun.net.httpserver.HttpServer;

import portal.PortalServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The RNA-seq sheets driven through their menus (run under xvfb-run): a sample becomes a library,
 * a MiSeq run, an alignment, a merged alignment and two expression calculations on hand-made
 * files; the expression screens' Spearman matrix, exports, conditions and time series.
 */
public class RNASeqSheetsTest {

	/**
	 * Run tag in every ID and path the tests make; nanoTime % 10000 keeps it to at most four
	 * digits, e.g. "rsT4321".
	 */
	static final String S = "rsT" + System.nanoTime() % 10000;
	/**
	 * Per-run folder the sheets write into, deleted whole in cleanUp.
	 */
	static final File USER_DIR = new File("/net/labstore/vol9/RNASeq/" + S);
	/**
	 * File that fix.make writes for the TPM export; cleanUp deletes it and then its empty parent
	 * folders.
	 */
	static final File LABDATA = new File("/net/labdata/vol9/References/WS245/AllWormBase.withTransposon.gff3");

	/**
	 * JUnit builds a new test object for each test, so each test gets its own fixtures, removed in
	 * cleanUp.
	 */
	RNASeqFixtures fix = new RNASeqFixtures();
	LabMan labMan;
	HttpServer portal;

	@Before
	public void startPortal() throws Exception {
		// Port 0 takes any free port, read back from the server's address for encode.url.
		portal = PortalServer.start(new File("src/test/resources/portal"), 0);
		System.setProperty("encode.url", "http://127.0.0.1:" + portal.getAddress().getPort());
	}

	@After
	public void cleanUp() throws Exception {
		portal.stop(0);
		System.clearProperty("encode.url");
		// Null when a test failed before open built LabMan.
		if (labMan != null) {
			labMan.dispose();
		}
		// Also closes dialogs and matrix frames a test left open, so the next test's window
		// searches don't find them.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
		MySql db = MySql.getMySql();
		for (String table : new String[]{"RNASeqSample:SampleID", "DataSet:ID", "RNASeqLibrary:LibraryID", "RNASequencing:SequencingID",
				"RNASeqIndividualAlign:AlignmentID", "RNASeqMerged:MergedID", "RNASeqMergedExpression:ExpressionID",
				"RNASeqCondition:ConditionID", "RNASeqTimeSeries:TimeSeriesID", "LMSTracking:ID"}) {
			String[] t = table.split(":");
			// %% in the format gives a literal %, so S "rsT4321" yields "like '%rsT4321%'" on the
			// key column of each table.
			db.execute(String.format("delete from %s where %s like '%%%s%%'", t[0], t[1], S));
		}
		fix.remove();
		RNASeqFixtures.delete(USER_DIR);
		// Deletes the file, then each parent in turn, and stops at the first delete that fails,
		// such as a folder still holding other files, or at the root.
		for (File d = LABDATA; d != null && d.delete(); d = d.getParentFile());
	}

	LabMan open(String... configs) throws Exception {
		// Cleared so getPanel finds only this LabMan's panels, not those of an earlier test's.
		SpreadSheet.allPanels.clear();
		SwingUtilities.invokeAndWait(() -> {
			try {
				labMan = new LabMan(configs);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		return labMan;
	}

	static <T extends Component> T find(Component c, Class<T> cls, String text) {
		// Depth-first: a component matches when it is of cls and either no text is given or it is
		// a button with exactly that text, so with text only AbstractButtons can match.
		if (cls.isInstance(c) && (text == null || (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())))) {
			return cls.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container)c).getComponents()) {
				T found = find(child, cls, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** once a dialog with that button shows, fills it on the event thread and presses the button */
	static Thread answer(String button, Consumer<JDialog> fill) {
		// Polls the windows up to 300 times at 100 ms for a showing JDialog holding that button,
		// so it is started before the menu click that opens the dialog; callers never join it.
		Thread t = new Thread(() -> {
			for (int i = 0; i < 300; i++) {
				for (Window w : Window.getWindows()) {
					// Takes the first showing dialog in getWindows order that holds a button with
					// that text.
					AbstractButton b = w instanceof JDialog && w.isShowing() ? find(w, AbstractButton.class, button) : null;
					if (b != null) {
						// a JOptionPane clears its answer when the shown event of its dialog arrives,
						// which can come after isShowing
						try {
							Thread.sleep(300);
						} catch (InterruptedException exc) {
							return;
						}
						SwingUtilities.invokeLater(() -> {
							if (fill != null) {
								fill.accept((JDialog)w);
							}
							b.doClick();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException exc) {
					return;
				}
			}
		});
		t.start();
		return t;
	}

	/**
	 * The i-th text field in depth-first order of the dialog's components; an index past the last
	 * field throws.
	 */
	static void text(JDialog d, int i, String s) {
		List<JTextField> fields = new java.util.ArrayList<>();
		collect(d, fields);
		fields.get(i).setText(s);
	}

	static void collect(Component c, List<JTextField> fields) {
		if (c instanceof JTextField) {
			fields.add((JTextField)c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container)c).getComponents()) {
				collect(child, fields);
			}
		}
	}

	/**
	 * Newest row of the panel, -1 when it is empty.
	 */
	static int lastRow(SpreadSheetPanel panel) {
		return panel.getModel().getRowCount() - 1;
	}

	static void select(SpreadSheetPanel panel, int... rows) throws Exception {
		// Selection changes run on the event thread, and the call waits until they are done.
		SwingUtilities.invokeAndWait(() -> panel.setSelectedRows(rows));
	}

	static void click(SpreadSheetPanel panel, String text) throws Exception {
		// The item is looked up by exact text and clicked on the calling thread, so an answer
		// thread has to be running already for any dialog it opens.
		JMenuItem it = item(panel.getMenu(), text);
		assertNotNull(text, it);
		it.doClick();
	}

	@Test
	public void sampleToExpressionChainThroughTheSheets() throws Exception {
		fix.reference();
		open("configs/RNASeqSample.xml", "configs/RNASeqLibrary.xml", "configs/MiSeq.xml", "configs/RNASeqIndividualAlign.xml",
				"configs/RNASeqMerged.xml", "configs/RNASeqMergedExpression.xml");

		// sample, its data set, its library and MiSeq run
		SpreadSheetPanel samples = labMan.getPanel("RNASeqSample");
		SpreadSheetModel m = samples.getModel();
		int r = m.addEmptyRow();
		m.setValue(r, "SampleName", S, true);
		m.setValue(r, "SampleNumber", "1", true);
		m.setValue(r, "Stage", "120", true);
		String sample = S + "_1";
		// The SampleID is SampleName and SampleNumber joined, "rsT4321" and 1 giving "rsT4321_1".
		assertEquals(sample, samples.getValue(r, "SampleID"));
		select(samples, r);
		// Types the set name in the first field; the sheet appends "_DS1" to form the data set ID.
		answer("OK", d -> text(d, 0, S + "set"));
		click(samples, "Define a Dataset");
		assertEquals(S + "set_DS1", samples.getValue(r, "DataSet"));
		assertEquals("[\"" + sample + "\"]", db("select Samples from DataSet where ID='" + S + "set_DS1'"));
		click(samples, "To Libraries");
		samples.updateDB();

		SpreadSheetPanel libs = labMan.getPanel("RNASeqLibrary");
		r = lastRow(libs);
		assertEquals(sample, libs.getValue(r, "RNASampleID"));
		libs.getModel().setValue(r, "Count", "1", true);
		String lib = sample + "_1";
		assertEquals(lib, libs.getValue(r, "cDNA_ID"));
		select(libs, r);
		click(libs, "To MiSeq");
		libs.updateDB();

		SpreadSheetPanel miseq = labMan.getPanel("MiSeq");
		r = lastRow(miseq);
		miseq.getModel().setValue(r, "Count", "1", true);
		// The SequencingID is "MiSeq_", the cDNA_ID and the run's Count.
		String seq = "MiSeq_" + lib + "_1";
		assertEquals(seq, miseq.getValue(r, "SequencingID"));
		miseq.getModel().setValue(r, "Directory", USER_DIR + "/" + seq, true);
		assertEquals(USER_DIR + "/" + seq + "/" + seq + ".pair1.fastq.gz", miseq.getValue(r, "Fastq1Archive"));
		// Saved before the copy, because the alignment looks up its library through the stored
		// run.
		miseq.updateDB();
		select(miseq, r);
		click(miseq, "Copy to Alignments");

		// the alignment finds its library through the saved sequencing run
		SpreadSheetPanel aligns = labMan.getPanel("Alignment");
		SpreadSheetModel am = aligns.getModel();
		r = lastRow(aligns);
		am.setValue(r, "SequencingID", seq, true);
		am.setValue(r, "Reference", "WS245", true);
		am.setValue(r, "Aligner", "STAR", true);
		// The AlignmentID joins Reference, Aligner and SequencingID.
		String align = "WS245_STAR_" + seq;
		assertEquals(align, aligns.getValue(r, "AlignmentID"));
		assertEquals(lib, aligns.getValue(r, "LibraryID"));
		assertEquals(USER_DIR + "/" + seq + "/WS245_STAR", aligns.getValue(r, "Directory"));
		// The log text fills #Reads and GenomeMapped.
		am.setValue(r, "LogFile", Files.readString(new File("src/test/resources/org/caldanix/LMS/RNASeq/Log.final.out").toPath()), true);
		assertEquals("20000", aligns.getValue(r, "#Reads"));
		assertEquals("18066", aligns.getValue(r, "GenomeMapped"));
		am.setValue(r, "XomeMapped", "15000", true);
		am.setValue(r, "UserName", S, true);
		am.setValue(r, "DataSet", "ds", true);
		am.setValue(r, "Species", "Cel", true);
		am.setValue(r, "AlignCompleted", "2026-01-02", true);
		am.setValue(r, "MD5s", "{\"" + USER_DIR + "/a.bam\":\"x\"}", true);
		aligns.updateDB();
		assertEquals(seq, db("select SequencingID from RNASeqIndividualAlign where AlignmentID='" + align + "'"));

		select(aligns, r);
		// Confirms the question the merge asks before adding the row.
		answer("Yes", null);
		click(aligns, "To MergedBAMs");
		SpreadSheetPanel merged = labMan.getPanel("MergedBAM");
		SpreadSheetModel mm = merged.getModel();
		r = lastRow(merged);
		// The merge takes the read counts of its one alignment, a JSON list of the alignment IDs
		// and a JSON list of the keys of its MD5s map as input BAMs.
		assertEquals(List.of("18066", "15000", "20000", "[\"" + align + "\"]", "[\"" + USER_DIR + "/a.bam\"]"),
				List.of(merged.getValue(r, "GenomeReads"), merged.getValue(r, "XomeReads"), merged.getValue(r, "TotalReads"),
						merged.getValue(r, "AlignmentIDs"), merged.getValue(r, "InputBAMs")));
		mm.setValue(r, "Count", "1", true);
		// Count 1 gives the ID lib_Merged1 and the folder USER_DIR/ds/lib/Merged_1, ds being the
		// alignment's DataSet.
		String mergedID = lib + "_Merged1";
		File mergeDir = new File(USER_DIR, "ds/" + lib + "/Merged_1");
		assertEquals(mergedID, merged.getValue(r, "MergedID"));
		assertEquals(mergeDir.getPath(), merged.getValue(r, "Directory"));
		merged.updateDB();

		// the merge and duplicate removal finishers on the merge folder
		mergeDir.mkdirs();
		Files.writeString(new File(mergeDir, "Aligned.toGenome.out.bam").toPath(), "genome");
		Files.writeString(new File(mergeDir, "Aligned.toTranscriptome.out.bam").toPath(), "xome");
		Files.writeString(new File(mergeDir, "genome.bam").toPath(), "nodups");
		select(merged, r);
		click(merged, "Run Merge Finisher");
		// The merge finisher stamps MergeCompleted; the RemoveDups finisher sets DupsRemoved and
		// moves genome.bam's content onto Aligned.toGenome.out.bam.
		assertNotNull(db("select MergeCompleted from RNASeqMerged where MergedID='" + mergedID + "'"));
		click(merged, "Run RemoveDups Finisher");
		assertEquals("1", db("select DupsRemoved from RNASeqMerged where MergedID='" + mergedID + "'"));
		assertEquals("nodups", Files.readString(new File(mergeDir, "Aligned.toGenome.out.bam").toPath()));

		// two expression calculations of the merge: HTSeq counts and BitSeq
		click(merged, "To Expression");
		SpreadSheetPanel exps = labMan.getPanel("MergedExpression");
		SpreadSheetModel em = exps.getModel();
		int h = lastRow(exps);
		em.setValue(h, "ExpressionBy", "HTSeq-count", true);
		// The ExpressionID is ExpressionBy joined to the MergedID, and its folder sits inside the
		// merge folder.
		String htseq = "HTSeq-count_" + mergedID;
		assertEquals(htseq, exps.getValue(h, "ExpressionID"));
		File hDir = new File(mergeDir, htseq);
		assertEquals(hDir.getPath(), exps.getValue(h, "Directory"));
		select(exps, h);
		// The copied row takes a new ExpressionBy, which gives it its own ID and folder.
		click(exps, "Copy Record(s)");
		int b = lastRow(exps);
		em.setValue(b, "ExpressionBy", "BitSeq1.16.0", true);
		String bitseq = "BitSeq1.16.0_" + mergedID;
		File bDir = new File(mergeDir, bitseq);
		assertEquals(bDir.getPath(), exps.getValue(b, "Directory"));
		exps.updateDB();
		hDir.mkdirs();
		Files.writeString(new File(hDir, "HTSeq.out").toPath(), "WBGene00000001\t10\nWBGene00000002\t5\nWBGene00000003\t20\nWBGene00000004\t7\n");
		Files.writeString(new File(hDir, "HTSeq.all.out").toPath(), "WBGene00000001\t10\n");
		bDir.mkdirs();
		Files.writeString(new File(bDir, "data.tr").toPath(), "# M 4\nG1 Y1A.1 1000 1000\nG2 Y1A.2 1000 1000\nG3 Y1A.3 1000 1000\nG4 Y1A.4 1000 1000\n");
		Files.writeString(new File(bDir, bitseq + ".thetaMeans").toPath(), "# T\n1 0.2 0.01\n2 0.3 0.01\n3 0.1 0.01\n4 0.4 0.01\n");
		select(exps, h, b);
		click(exps, "Update post process");
		assertEquals(List.of("Y1A.1,abc-1,10", "Y1A.2,Y1A.2,5", "Y1A.3,his-1,20"), Files.readAllLines(new File(hDir, "HTSeq.out.mRNA.csv").toPath()));
		// With equal lengths the TPM is each mRNA theta over their sum times a million: 0.2 / (0.2
		// + 0.3 + 0.1) * 1e6 = 333333.333333.
		assertEquals(List.of("Y1A.1 abc-1 mRNA 333333.333333", "Y1A.2 Y1A.2 mRNA 500000.000000", "Y1A.3 his-1 mRNA 166666.666667"),
				Files.readAllLines(new File(bDir, bitseq + ".mRNA.gene.tpm.csv").toPath()));
		assertNotNull(db("select ExpressionCompleted from RNASeqMergedExpression where ExpressionID='" + bitseq + "'"));

		// mRNA gene ranks 2,1,3 against 2,3,1
		click(exps, "mRNA Genes");
		JTable matrix = find(windowTitled("Matrices"), JTable.class, null);
		// HTSeq counts 10,5,20 rank 2,1,3 and TPMs rank 2,3,1, so d² sums to 0 + 4 + 4 = 8 and rho
		// = 1 - 6*8/(3*(9-1)) = -1.
		assertEquals(-1.0, (Double)matrix.getValueAt(0, 2), 1e-9);
		assertEquals(1.0, (Double)matrix.getValueAt(1, 2), 1e-9);

		// TPM export of both (genes, mRNA only, the default space, sample IDs header)
		fix.make(LABDATA, RNASeqFixtures.GENES + RNASeqFixtures.TRANSCRIPTS);
		File out = new File(USER_DIR, "tpm.csv");
		answer("OK", d -> {
			text(d, 0, out.getPath());
			find(d, JCheckBox.class, "Sample IDs").setSelected(true);
			find(d, JList.class, null).setSelectedValue(TpmFeatureGroup.mRNA, false);
		});
		click(exps, "Export TPM Expression Values");
		waitFor(out);
		// Gene Y1A.4 has no BitSeq value in the mRNA table, so that column shows na.
		assertEquals(List.of("Sequence Common WBGene " + htseq + " " + bitseq, "Y1A.2 Y1A.2 WBGene00000002 5 500000.000000",
				"Y1A.4 Y1A.4 WBGene00000004 7 na", "Y1A.1 abc-1 WBGene00000001 10 333333.333333", "Y1A.3 his-1 WBGene00000003 20 166666.666667"),
				Files.readAllLines(out.toPath()));

		// a count export that fails says so, and its dialog stays open
		boolean[] told = new boolean[1];
		answer("OK", d -> {
			// A path in a folder that does not exist, so the export fails.
			text(d, 0, new File(USER_DIR, "missing/counts.csv").getPath());
			// Started from inside the fill so it runs only after the dialog is up: it waits for an
			// error message box, closes it and then cancels the export dialog, which shows that
			// dialog was still open.
			new Thread(() -> {
				for (int i = 0; i < 100 && !told[0]; i++) {
					for (Window w : Window.getWindows()) {
						if (w.isShowing() && find(w, JOptionPane.class, null) != null) {
							told[0] = true;
							SwingUtilities.invokeLater(() -> {
								find(w, AbstractButton.class, "OK").doClick();
								find(d, AbstractButton.class, "Cancel").doClick();
							});
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException exc) {
						return;
					}
				}
			}).start();
		});
		click(exps, "Export Gene Counts Values");
		// Waits up to 5 s for the error message to have been seen.
		for (int i = 0; i < 50 && !told[0]; i++) {
			Thread.sleep(100);
		}
		assertTrue(told[0]);

		// the HTSeq table to the DCC, uploaded to its S3 address (stubs/bin/aws), then again
		assertEquals(new File(hDir, "HTSeq.out.csv").getPath(), exps.getValue(h, "CSVFile"));
		select(exps, h);
		click(exps, "Submit to DCC");
		// The accession comes from the DCC response stored in the row, and names the folder the
		// upload lands in.
		String acc = ((AWS)exps.getValueAsCellBase(h, "DCCResponse")).getAccession("file");
		File uploaded = new File("/tmp/s3-standin/encode-files/" + acc + "/HTSeq.out.csv");
		try {
			assertEquals("Y1A.1,abc-1,10", Files.readAllLines(uploaded.toPath()).get(0));
			// Deleted first so the file's return proves the upload menu item writes it again.
			uploaded.delete();
			click(exps, "Upload CSV to the DCC");
			assertTrue(uploaded.exists());
		} finally {
			RNASeqFixtures.delete(uploaded.getParentFile());
		}

		// the MiSeq sheet merges its run's alignment too
		miseq.loadModelFromDB();
		// Reloaded so the sheet holds the saved run, then that run's row is selected.
		select(miseq, miseq.getModel().findRecordMatchingValues(new String[]{"SequencingID"}, new String[]{seq}, 0));
		answer("Yes", null);
		click(miseq, "To MergedBAMs");
		r = lastRow(merged);
		assertEquals(List.of("18066", "20000", "[\"" + align + "\"]", "[\"" + USER_DIR + "/a.bam\"]", lib),
				List.of(merged.getValue(r, "GenomeReads"), merged.getValue(r, "TotalReads"), merged.getValue(r, "AlignmentIDs"),
						merged.getValue(r, "InputBAMs"), merged.getValue(r, "LibraryID")));
	}

	@Test
	public void riboZeroPolyACsvGoesToTheDcc() throws Exception {
		fix.reference();
		String merged = S + "_l_Merged1";
		// The merge row is written directly, with the same ID the sheet would form from library
		// and count.
		MySql.getMySql().execute(String.format("insert into RNASeqMerged (MergedID,UserName,DataSet,LibraryID,MergedCount) values ('%s','%s','ds','%s_l',1)", merged, S, S));
		open("configs/RNASeqMergedExpression.xml");
		SpreadSheetPanel exps = labMan.getPanel("MergedExpression");
		int r = exps.getModel().addEmptyRow();
		exps.getModel().setValue(r, "MergedID", merged, true);
		exps.getModel().setValue(r, "DataSet", "ds", true);
		exps.getModel().setValue(r, "ExpressionBy", "RiboZeroBitSeq1.16.0", true);
		String id = "RiboZeroBitSeq1.16.0_" + merged;
		File dir = new File(USER_DIR, "ds/" + S + "_l/Merged_1/" + id);
		File csv = new File(dir, id + ".mRNA.transcript.polyA.rpkm.csv");
		// The CSV path comes from the ExpressionBy and the merge folder as soon as the ID is
		// known.
		assertEquals(csv.getPath(), exps.getValue(r, "CSVFile"));
		exps.updateDB();
		// the BitSeq job's outputs (R's, and the filter step's reads.out: half the reads histone reads)
		dir.mkdirs();
		Files.writeString(new File(dir, "data.tr").toPath(), "# M 4\nWBGene00000001 Y1A.1 1000 1000\nWBGene00000002 Y1A.2 1000 1000\nWBGene00000003 Y1A.3 1000 1000\nWBGene00000004 Y1A.4 1000 1000\n");
		Files.writeString(new File(dir, id + ".thetaMeans").toPath(), "# T (M+1) 5\n1 2e-06 0\n2 1e-06 0\n3 3e-06 0\n4 9e-06 0\n");
		Files.writeString(new File(dir, "reads.out").toPath(), "Total Read Count: 10\nHistone Read Count: 5\n");
		select(exps, r);
		click(exps, "Update post process");
		click(exps, "Form PolyA csv");
		// the mRNA RPKMs 2,1,3 times 10/(10-5), comma separated
		assertEquals(List.of("# TotalReads=10 HistoneReads=5 Conversion=2.000000", "Y1A.1,abc-1,mRNA,4.000000", "Y1A.2,Y1A.2,mRNA,2.000000",
				"Y1A.3,his-1,mRNA,6.000000"), Files.readAllLines(csv.toPath()));

		click(exps, "Submit to DCC");
		String acc = ((AWS)exps.getValueAsCellBase(r, "DCCResponse")).getAccession("file");
		File uploaded = new File("/tmp/s3-standin/encode-files/" + acc + "/" + csv.getName());
		try {
			uploaded.delete();
			click(exps, "Upload CSV to the DCC");
			// Compared byte for byte with the local CSV.
			assertArrayEquals(Files.readAllBytes(csv.toPath()), Files.readAllBytes(uploaded.toPath()));
		} finally {
			RNASeqFixtures.delete(uploaded.getParentFile());
		}
	}

	@Test
	public void miSeqAndHiSeqCountAndLoadTheirOwnRuns() throws Exception {
		open("configs/RNASeqLibrary.xml", "configs/MiSeq.xml", "configs/HiSeq.xml");
		SpreadSheetPanel libs = labMan.getPanel("RNASeqLibrary");
		int r = libs.getModel().addEmptyRow();
		libs.getModel().setValue(r, "RNASampleID", S + "_p", true);
		libs.getModel().setValue(r, "Count", "1", true);
		String lib = S + "_p_1";
		select(libs, r);
		click(libs, "To MiSeq");
		click(libs, "To MiSeq");
		click(libs, "To HiSeq");
		// MiSeq appears twice because both MiSeq runs land in that tab, and the first run is the
		// one before its last row.
		SpreadSheetPanel[] tabs = {labMan.getPanel("MiSeq"), labMan.getPanel("MiSeq"), labMan.getPanel("HiSeq")};
		String[] ids = {"MiSeq_" + lib + "_1", "MiSeq_" + lib + "_2", "HiSeq_" + lib + "_1"};
		for (int i = 0; i < 3; i++) {
			int row = lastRow(tabs[i]) - (i == 0 ? 1 : 0);
			assertEquals(ids[i], tabs[i].getValue(row, "SequencingID"));
			tabs[i].getModel().setValue(row, "Directory", USER_DIR + "/" + ids[i], true);
		}
		for (int i = 1; i < 3; i++) {
			// Saving the second MiSeq entry saves the whole MiSeq tab, so both of its runs and the
			// HiSeq run get stored.
			tabs[i].updateDB();
			tabs[i].loadModelFromDB();
		}
		for (int i = 0; i < 3; i++) {
			int row = tabs[i].getModel().findRecordMatchingValues(new String[]{"Directory"}, new String[]{USER_DIR + "/" + ids[i]}, 0);
			assertEquals(ids[i], tabs[i].getValue(row, "SequencingID"));
			// Each ID must be missing from the other tab: 2 - i/2 gives HiSeq for i = 0 and 1 and
			// MiSeq for i = 2.
			assertEquals(-1, tabs[2 - i / 2].getModel().findRecordMatchingValues(new String[]{"Directory"}, new String[]{USER_DIR + "/" + ids[i]}, 0));
		}
	}

	@Test
	public void alignmentShowsGenomeMappedOfItsLogAfterLoad() throws Exception {
		String log = Files.readString(new File("src/test/resources/org/caldanix/LMS/RNASeq/Log.final.out").toPath());
		java.sql.PreparedStatement ps = MySql.getMySql().getStatement("insert into RNASeqIndividualAlign (AlignmentID,GenomicLogFile) values (?,?)");
		ps.setString(1, S + "_a");
		// The two numbers in the log become 850 and 100, so the 950 read after loading is their
		// sum, as 17020 + 1046 = 18066 was before.
		ps.setString(2, log.replace("17020", "850").replace("1046", "100"));
		ps.execute();
		MySql.getMySql().execute(String.format("insert into LMSTracking (DBTable,Project,ID,Status) values ('RNASeqIndividualAlign','RNASeq','%s_a','Pending')", S));
		open("configs/RNASeqIndividualAlign.xml");
		SpreadSheetPanel aligns = labMan.getPanel("Alignment");
		int r = aligns.getModel().findRecordMatchingValues(new String[]{"AlignmentID"}, new String[]{S + "_a"}, 0);
		assertEquals("950", aligns.getValue(r, "GenomeMapped"));
	}

	/** an expression calculation with its library and sample (at a stage), shown in the RNASeq sheets */
	static void seedExpression(String id, String stage, File dir) throws Exception {
		MySql db = MySql.getMySql();
		// The sample is the ID plus "_s" and the library the ID plus "_l", both carrying S for
		// cleanUp.
		db.execute(String.format("insert into RNASeqSample (SampleID,Stage) values ('%s_s','%s')", id, stage));
		db.execute(String.format("insert into RNASeqLibrary (LibraryID,SampleID) values ('%s_l','%s_s')", id, id));
		db.execute(String.format("insert into RNASeqMergedExpression (ExpressionID,LibraryID,ExpressionBy,Reference,Directory) values ('%s','%s_l','BitSeq1.16.0','WS245','%s')", id, id, dir));
		db.execute(String.format("insert into LMSTracking (DBTable,Project,ID,Status) values ('RNASeqMergedExpression','RNASeq','%s','Pending')", id));
	}

	@Test
	public void expressionScreenExportsGroupsAndTimeSeries() throws Exception {
		fix.reference();
		String[] ids = {S + "_e1", S + "_e2"};
		// what BitSeq's R step and the job's filter step leave in the folder: transcripts of 1000
		// bases with RPKMs 2,1,3,9 and 4,8,6,1; half the reads are histone reads
		String[][] values = {{"2", "1", "3", "9"}, {"4", "8", "6", "1"}};
		for (int i = 0; i < 2; i++) {
			File dir = new File(USER_DIR, ids[i]);
			dir.mkdirs();
			// The first calculation is at stage 200 and the second at 100, so time order reverses
			// them.
			seedExpression(ids[i], i == 0 ? "200" : "100", dir);
			StringBuilder tr = new StringBuilder("# M 4\n");
			StringBuilder theta = new StringBuilder("# T (M+1) 5\n");
			for (int g = 0; g < 4; g++) {
				tr.append(String.format("WBGene0000000%d Y1A.%d 1000 1000\n", g + 1, g + 1));
				// For example the first gene of the first calculation gives "1 2e-06 0".
				theta.append(String.format("%d %se-06 0\n", g + 1, values[i][g]));
			}
			Files.writeString(new File(dir, "data.tr").toPath(), tr.toString());
			Files.writeString(new File(dir, ids[i] + ".thetaMeans").toPath(), theta.toString());
			Files.writeString(new File(dir, "reads.out").toPath(), "Total Read Count: 10\nHistone Read Count: 5\n");
		}
		open("configs/RNASeqWormExpression.xml", "configs/RNASeqTimeSeries.xml", "configs/EncodeFiles.xml");
		assertEquals("EncodeFiles", labMan.getPanel("EncodeFiles").getMenu().getText());
		SpreadSheetPanel exps = labMan.getPanel("WormExpression");
		int[] rows = new int[2];
		for (int i = 0; i < 2; i++) {
			// Rows are looked up by ID, since the sheet loads whatever other rows the database
			// holds.
			rows[i] = exps.getModel().findRecordMatchingValues(new String[]{"ExpressionID"}, new String[]{ids[i]}, 0);
		}
		select(exps, rows);
		// the BitSeq Finisher writes the RPKM tables and their polyA variants
		click(exps, "Update post process");

		// mRNA gene RPKM ranks 2,1,3 against 1,3,2: 1 - 6*6/24
		click(exps, "mRNA Genes");
		JTable matrix = find(windowTitled("Matrices"), JTable.class, null);
		assertEquals(-0.5, (Double)matrix.getValueAt(0, 2), 1e-9);

		File out = new File(USER_DIR, "transcripts.txt");
		answer("OK", d -> {
			text(d, 0, out.getPath());
			find(d, JCheckBox.class, "Tab").setSelected(true);
			find(d, JList.class, null).setSelectedValue(FeatureGroup.Genes, false);
		});
		click(exps, "Export Transcript Expression Values");
		waitFor(out);
		// polyA: times 10/(10-5), after the tables' header line
		assertEquals(List.of("#\tConversion=2.000000\tConversion=2.000000", "Y1A.1\t4.000000\t8.000000", "Y1A.2\t2.000000\t16.000000",
				"Y1A.3\t6.000000\t12.000000"), Files.readAllLines(out.toPath()));

		answer("OK", d -> {
			text(d, 0, S);
			text(d, 1, "cond");
		});
		click(exps, "Form a Condition (Group Replicates)");
		waitForRow("select Reference from RNASeqCondition where ConditionID='" + S + "_cond_1'");
		// The replicates are stored as a JSON list of both expression IDs.
		assertEquals("[\"" + ids[0] + "\",\"" + ids[1] + "\"]", db("select Replicates from RNASeqCondition where ConditionID='" + S + "_cond_1'"));
		assertEquals("WS245", db("select Reference from RNASeqCondition where ConditionID='" + S + "_cond_1'"));
		answer("OK", d -> {
			text(d, 0, S);
			text(d, 1, "ts");
		});
		click(exps, "Form a Time Series (Group Expression Calculations)");
		// Polled because the row may not be stored yet when the click returns.
		waitForRow("select ExpressionIDs from RNASeqTimeSeries where TimeSeriesID='" + S + "_ts_1'");

		// the series' mRNA genes, samples in time order
		SpreadSheetPanel series = labMan.getPanel("TimeSeries");
		series.loadModelFromDB();
		int r = series.getModel().findRecordMatchingValues(new String[]{"TimeSeriesID"}, new String[]{S + "_ts_1"}, 0);
		select(series, r);
		File genes = new File(USER_DIR, "genes.txt");
		answer("OK", d -> {
			text(d, 0, genes.getPath());
			find(d, JCheckBox.class, "Sample Times").setSelected(true);
			find(d, JList.class, null).setSelectedValue("mRNA Genes", false);
		});
		click(series, "Export Gene Expression Values");
		waitFor(genes);
		// Stage 100's column holds the second calculation's RPKMs 4,8,6 and stage 200's the
		// first's 2,1,3, without the polyA doubling.
		assertEquals(List.of("Feature 100 200", "Y1A.2 8.000000 1.000000", "abc-1 4.000000 2.000000", "his-1 6.000000 3.000000"), Files.readAllLines(genes.toPath()));
	}

	@Test
	public void miSeqRunFolderWithALaneArchive() throws Exception {
		File run = new File(USER_DIR, "run");
		run.mkdirs();
		// Only a lane archive with a name in the _L001_pair1 form exists in the run folder, for
		// the sheet to find.
		File gz = new File(run, "MiSeq_SEQC_1_L001_pair1.fastq.gz");
		try (PrintStream out = new PrintStream(new GZIPOutputStream(new FileOutputStream(gz)))) {
			out.print("@r1\nACGTACGTACGT\n+\nIIIIIIIIIIII\n");
		}
		open("configs/MiSeq.xml");
		SpreadSheetPanel miseq = labMan.getPanel("MiSeq");
		SpreadSheetModel m = miseq.getModel();
		int r = m.addEmptyRow();
		m.setValue(r, "cDNA_ID", S, true);
		m.setValue(r, "Count", "1", true);
		m.setValue(r, "Directory", run.getPath(), true);
		assertEquals(gz.getPath(), miseq.getValue(r, "Fastq1Archive"));
		// ReadLength is the 12 bases of the one read in the archive.
		assertEquals("12", miseq.getValue(r, "ReadLength"));
	}

	@Test
	public void flySampleNumbersAndGoesToTheDcc() throws Exception {
		try {
			// A sample for the same strain and stage with number 4 already stored.
			MySql.getMySql().execute(String.format("insert into FlyRNASample (RNASampleID,StrainID,Stage,SampleNumber) values ('%s_f0','%s','L3',4)", S, S));
			MySql.getMySql().execute(String.format("insert into LMSTracking (DBTable,Project,ID,Status) values ('FlyRNASample','FlyRNASeq','%s_f0','Pending')", S));
			open("configs/FlyRNASample.xml", "configs/RNASeqLibrary.xml", "configs/FlyMiSeq.xml", "configs/FlyHiSeq.xml");
			SpreadSheetPanel samples = labMan.getPanel("FlyRNASample");
			SpreadSheetModel m = samples.getModel();
			int r = m.addEmptyRow();
			m.setValue(r, "RNASampleID", S + "_f1", true);
			m.setValue(r, "StrainID", S, true);
			m.setValue(r, "Stage", "L3", true);
			m.setValue(r, "Replicate", "2", true);
			// The new sample takes the next number, 5.
			assertEquals("5", samples.getValue(r, "SampleNumber"));
			// the data set of both samples, by their RNASampleIDs
			int r0 = m.findRecordMatchingValues(new String[]{"RNASampleID"}, new String[]{S + "_f0"}, 0);
			select(samples, r0, r);
			answer("OK", d -> text(d, 0, S + "fly"));
			click(samples, "Define a Dataset");
			assertEquals("[\"" + S + "_f0\",\"" + S + "_f1\"]", db("select Samples from DataSet where ID='" + S + "fly_DS1'"));
			assertEquals(S + "fly_DS1", samples.getValue(r, "DataSet"));
			select(samples, r);
			// not known by its alias: posted, then patched by the accession it got
			click(samples, "Submit to DCC");
			String acc = ((org.caldanix.LMS.DCCResponse)samples.getValueAsCellBase(r, "DCCResponse")).getAccession("biosample");
			assertFalse(acc.equals(""));
			// biosample, experiment, library, replicate and data set, each answer a line
			assertEquals(5, samples.getValue(r, "DCCResponse").split("\n").length);
			String exp = samples.getValue(r, "ExpAccession");
			assertTrue(exp.startsWith("TSTEX"));
			assertTrue(samples.getValue(r, "LibraryAccession").startsWith("TSTLI"));
			assertTrue(samples.getValue(r, "DataSetAccession").startsWith("TSTDA"));
			assertTrue(samples.getValue(r, "UrlDCC").endsWith("/" + exp));
			assertTrue(samples.getValue(r, "SubmittedDCC").contains("\"aliases\":[\"example-lab:" + S + "_f1\"]"));
			// A second submit finds the sample by its alias and keeps the same accession.
			click(samples, "Submit to DCC");
			assertEquals(acc, ((org.caldanix.LMS.DCCResponse)samples.getValueAsCellBase(r, "DCCResponse")).getAccession("biosample"));
			assertEquals(samples.getValue(r, "DCCResponse"), db("select DCCResponse from FlyRNASample where RNASampleID='" + S + "_f1'"));

			// its library to the fly sequencing tabs, which the library sheet names by their base classes
			click(samples, "To Libraries");
			SpreadSheetPanel libs = labMan.getPanel("RNASeqLibrary");
			libs.getModel().setValue(lastRow(libs), "Count", "1", true);
			select(libs, lastRow(libs));
			click(libs, "To MiSeq");
			click(libs, "To HiSeq");
			assertEquals(S + "_f1_1", labMan.getPanel("FlyMiSeq").getValue(0, "cDNA_ID"));
			assertEquals(S + "_f1_1", labMan.getPanel("FlyHiSeq").getValue(0, "cDNA_ID"));
		} finally {
			// FlyRNASample is not in cleanUp's table list, so this test removes its own rows.
			MySql.getMySql().execute("delete from FlyRNASample where RNASampleID like '" + S + "%'");
		}
	}

	static Window windowTitled(String title) {
		// The first showing Frame whose title matches exactly; none fails the test.
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame)w).getTitle())) {
				return w;
			}
		}
		throw new AssertionError("no window " + title);
	}

	static void waitFor(File f) throws Exception {
		// Waits up to 10 s for the file, then 300 ms more before the caller reads it; a file that
		// never appears fails at that read, not here.
		for (int i = 0; i < 100 && !f.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
	}

	static void waitForRow(String sql) throws Exception {
		// Polls up to 10 s until the query returns a value, then fails with the query if it still
		// returns null.
		for (int i = 0; i < 100 && db(sql) == null; i++) {
			Thread.sleep(100);
		}
		assertNotNull(sql, db(sql));
	}
}
