/*
 * Checks LabMan's screens against a seeded database. Before each test the database is reset with
 * unseed.sql then seed.sql, a diSPIM series directory with two marker files and a KDE expression
 * file are written, and a local HTTP server that answers DAS DNA requests is started and named in
 * the das.url property; after each test all of this is undone. The first test builds LabMan from
 * its config files on the Swing event thread, reads panel rows through row() and drives menu
 * commands through select() and LabManTest.item, so labMan must exist before either helper is
 * used. The second test inspects the table of a PathStatusFrame.
 */
package org.caldanix.LMS.views;

import static org.caldanix.LMS.trace.TracerTest.run;
import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.caldanix.LMS.path.PathStatus;
import org.caldanix.LMS.path.ReasonsDisplay;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The trace, PCR report, onsets, intergenic and diSPIM screens on a gene traced to Strain and one stopped at Bomb. */
public class TraceScreensTest {

	/**
	 * Its last path element is the diSPIMID that the diSPIM and BHC rows are looked up by.
	 */
	static final String SERIES = "/net/labserver/vol9/diSPIM/20261217_ttr-1_RWTTR1";
	static final File KDE = new File("/nfs/labshare/KDEExpression/TTRseries1_KDEexpression.out");
	/**
	 * Only the first test assigns this, so it stays null in the second and clean() checks for
	 * that.
	 */
	LabMan labMan;
	HttpServer das;

	@Before
	public void seed() throws Exception {
		// Unseeding first means a run that stopped before clean() still starts from freshly seeded
		// rows.
		run("unseed.sql");
		run("seed.sql");
		// The test later expects Check Pipeline Status to report Segmenting Completed and BHC
		// Ready for this directory, which holds only these two empty files.
		new File(SERIES).mkdirs();
		new File(SERIES, "segmenting.done").createNewFile();
		new File(SERIES, "lineaging.out").createNewFile();
		KDE.getParentFile().mkdirs();
		Files.writeString(KDE.toPath(), "0 1.0\n");
		// DAS DNA of any segment: base i is "acgt"[i % 4]
		das = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		das.createContext("/", exchange -> {
			// The greedy .* keeps the text after the last segment=, and splitting on ':' and ','
			// turns e.g. chrI:200,299 into {chrI, 200, 299}; the loop then emits bases 200..299
			// inclusive, 100 letters starting with acgt since 200 % 4 == 0.
			String[] segment = exchange.getRequestURI().getQuery().replaceAll(".*segment=", "").split("[:,]");
			StringBuilder dna = new StringBuilder();
			for (int i = Integer.parseInt(segment[1]); i <= Integer.parseInt(segment[2]); i++) {
				dna.append("acgt".charAt(i % 4));
			}
			byte[] body = String.format("<DASDNA><SEQUENCE><DNA>%s</DNA></SEQUENCE></DASDNA>", dna).getBytes();
			// The length sent here must equal the number of bytes written next.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		das.start();
		// The handler on "/" ignores the path, so /das/ce10 only fills out the URL.
		System.setProperty("das.url", "http://127.0.0.1:" + das.getAddress().getPort() + "/das/ce10");
	}

	@After
	public void clean() throws Exception {
		if (labMan != null) {
			labMan.dispose();
		}
		das.stop(0);
		System.clearProperty("das.url");
		run("unseed.sql");
		// Only direct children are deleted, which is all seed() puts there; the parent directories
		// made by mkdirs stay.
		for (File f : new File(SERIES).listFiles()) {
			f.delete();
		}
		new File(SERIES).delete();
		KDE.delete();
	}

	/**
	 * Finds the first record, from index 0, whose key column equals value, fails with the title
	 * and value if there is none, and joins the asked columns with single spaces, e.g. Status,
	 * Segmenting, BHC give "Started Completed Ready".
	 */
	String row(String title, String key, String value, String... columns) {
		SpreadSheetPanel panel = labMan.getPanel(title);
		SpreadSheetModel model = panel.getModel();
		int r = model.findRecordMatchingValues(new String[]{key}, new String[]{value}, 0);
		assertTrue(title + " has no row " + value, r >= 0);
		StringBuilder ret = new StringBuilder();
		for (String column : columns) {
			ret.append(ret.length() == 0 ? "" : " ").append(panel.getValue(r, column));
		}
		return ret.toString();
	}

	/**
	 * Brings the panel's tab forward and selects its matching row, so a menu click after it runs
	 * with that tab and row current.
	 */
	void select(String title, String key, String value) {
		SpreadSheetPanel panel = labMan.getPanel(title);
		labMan.tabbed.setSelectedComponent(panel);
		panel.setSelectedRows(new int[]{panel.getModel().findRecordMatchingValues(new String[]{key}, new String[]{value}, 0)});
	}

	@Test
	public void screensShowTheWalkCountsOnsetsAndRunTheirCommands() throws Exception {
		// Checked exceptions from the constructor are wrapped because the Runnable cannot throw
		// them; invokeAndWait then rethrows the failure and the test stops.
		SwingUtilities.invokeAndWait(() -> {
			try {
				labMan = new LabMan(new Object[]{"configs/TFs.xml", "configs/Reason.xml", "configs/PCRReport.xml", "configs/PCR.xml",
					"configs/Onsets.xml", "configs/Intergenic.xml", "configs/diSPIM.xml", "configs/BHC.xml", "configs/GeneGroups.xml"});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		assertEquals("Strain Strain RWTTR1: Complete - frozen\nno Imaging for Strain None 1",
				row("Reasons", "Gene", "ttr-1", "Promoter", "PromoterReasons", "Protein", "PromoterLeaves"));
		assertEquals("Bomb Bomb fTTR2_1_1: Failed - no transformants\nno Rescue for Bomb None",
				row("Reasons", "Gene", "ttr-2", "Protein", "ProteinReasons", "Promoter"));
		assertEquals("ttr-1 WBTTR0001 2 2 1 1 3 125.5",
				row("PCR Report", "ConstructID", "pTTR1", "Gene", "WBGene", "TotalScreened", "PositivePCR", "NegativePCR", "Expressing", "Stage", "DCPM"));
		assertEquals("TTRseries1 Display", row("Onsets", "Series", "TTRseries1", "ChangePoint", "Expression"));
		assertEquals("", row("Onsets", "Series", "TTRseries2", "Expression"));

		// Selecting and clicking in one event-thread task keeps the row selected when the command
		// runs.
		SwingUtilities.invokeAndWait(() -> {
			select("diSPIM", "diSPIMID", "20261217_ttr-1_RWTTR1");
			LabManTest.item(labMan, "Check Pipeline Status").doClick();
		});
		assertEquals("Started Completed Ready", row("diSPIM", "diSPIMID", "20261217_ttr-1_RWTTR1", "Status", "Segmenting", "BHC"));
		// To BHC is expected to mark the diSPIM row's BHC as Started and add a BHC row for the
		// same diSPIMID holding the series directory and GFP as Lineaging.
		SwingUtilities.invokeAndWait(() -> LabManTest.item(labMan, "To BHC").doClick());
		assertEquals("Started", row("diSPIM", "diSPIMID", "20261217_ttr-1_RWTTR1", "BHC"));
		assertEquals(SERIES + " GFP", row("BHC", "diSPIMID", "20261217_ttr-1_RWTTR1", "Directory", "Lineaging"));

		SwingUtilities.invokeAndWait(() -> {
			select("TFs", "Gene", "ttr-1");
			LabManTest.item(labMan, "To Intergenic").doClick();
		});
		// ttr-1 lies at 300..499 between ttr-3 (..199) and TTR4.1 (700..)
		assertEquals("300 499 200 500 ttr-3 TTR4.1 WBTTR0004", row("Intergenic", "Gene", "ttr-1",
				"GeneStart", "GeneEnd", "GeneLength", "Size", "DownStreamGene", "UpStreamGene", "UpStreamWBGene"));
		// 100 is the length of 200..299, the gap between ttr-3's end and ttr-1's start.
		String down = row("Intergenic", "Gene", "ttr-1", "DownRegion");
		assertEquals(100, down.length());
		assertTrue(down.startsWith("acgt"));
		// Clicked with no new selection, so it works from what the previous step left selected.
		SwingUtilities.invokeAndWait(() -> LabManTest.item(labMan, "To GeneGroups").doClick());
		assertEquals("ttr-1", row("GeneGroups", "Gene", "ttr-1", "Gene"));
	}

	@Test
	public void pathStatusFrameShowsEachStepOfTheGenes() throws Exception {
		// A one-element array lets the lambda pass the table out, since a captured local must be
		// effectively final.
		JTable[] table = new JTable[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				PathStatusFrame frame = new PathStatusFrame(new String[]{"Fosmid", "TFs", "Gene"});
				// Takes the table as the view of the scroll pane that is the content pane's first
				// component; the table stays readable after the frame is disposed.
				table[0] = (JTable)((javax.swing.JScrollPane)frame.getContentPane().getComponent(0)).getViewport().getView();
				frame.dispose();
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		TableModel model = table[0].getModel();
		assertEquals("Gene Fosmid DNAPrep Bomb Rescue", model.getColumnName(0) + " " + model.getColumnName(1) + " "
				+ model.getColumnName(2) + " " + model.getColumnName(3) + " " + model.getColumnName(4));
		int r = 0;
		// Linear search for the ttr-2 row in the Gene column.
		while (!"ttr-2".equals(model.getValueAt(r, 0))) {
			r++;
		}
		// Column 3 is Bomb, per the names checked above.
		assertEquals("Failed (1)", model.getValueAt(r, 3).toString());
		assertEquals("None", model.getValueAt(r, 4).toString());
		// PathStatus cells are edited through a ReasonsDisplay.
		assertTrue(table[0].getDefaultEditor(PathStatus.class) instanceof ReasonsDisplay);
	}
}
