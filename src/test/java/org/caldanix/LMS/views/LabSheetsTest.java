/*
 * Exercises LabMan built from every config file in the configs directory, against the shared MySql
 * database and a local DasServer that serves a FASTA file. Setup runs once for the class: it
 * starts the DAS server on a free port, publishes its URL as the das.url property, clears
 * SpreadSheet.allPanels and builds LabMan on the event thread. Each test types rows in through the
 * sheet models inside onEdt, saves them with updateDb, reloads them with loadModelFromDB and
 * starts transfers by clicking a panel's menu items, then reads back computed cells, database rows
 * or the target sheet's last row. close then deletes, for each table in KEYS, the rows whose key
 * column contains the run tag S.
 */
package org.caldanix.LMS.views;

import static org.junit.Assert.*;

import java.awt.Component;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import das.DasServer;

/**
 * LabMan with every shipped sheet config: rows get their IDs and computed columns, are saved and
 * reloaded, transfers fill the target sheets, and the views list what they select.
 */
public class LabSheetsTest {

	/**
	 * Run tag put into the test keys so one run's rows can be found and removed; for example a
	 * nanoTime of 987654321 gives 987654321 % 100000 = 54321 and so "zt54321".
	 */
	static final String S = "zt" + System.nanoTime() % 100000;
	/**
	 * Pairs of table name and key column that close cleans with a LIKE pattern around S; a table
	 * missing here keeps whatever rows the tests wrote to it.
	 */
	static final String[][] KEYS = {{"Bomb", "BombID"}, {"Rescue", "RescueID"}, {"DNAPrep", "PrepID"}, {"Fosmid", "FosmidID"},
		{"Strain", "StrainID"}, {"Plasmid", "PlasmidID"}, {"PrimerDesign", "Transcript"}, {"TFs", "Gene"}, {"Transcript", "TranscriptName"},
		{"RestrictionEnzyme", "Name"}, {"LMSTracking", "ID"}, {"ProteinPrimer", "WBGene"}, {"Gene", "WBGene"}, {"WormBaseGene", "WBGene"},
		{"Shipping", "ShippingID"}, {"Freezing", "FreezeID"}, {"sciSequencing", "SampleID"}};
	static LabMan labMan;
	static DasServer das;

	@BeforeClass
	public static void open() throws Exception {
		// Port 0 lets the server take any free port, which getPort then reports for the das.url
		// property.
		das = new DasServer(new File("src/test/resources/das/ce10.fa"), 0);
		System.setProperty("das.url", "http://127.0.0.1:" + das.getPort() + "/cgi-bin/das/ce10");
		// Clearing the static panel list first keeps panels of any earlier LabMan in the same JVM
		// out of this one's lookups.
		SpreadSheet.allPanels.clear();
		String[] configs = new File("configs").list();
		// File.list gives no set order, so sorting makes LabMan load the configs in the same order
		// on every machine.
		Arrays.sort(configs);
		for (int i = 0; i < configs.length; i++) {
			configs[i] = "configs/" + configs[i];
		}
		// Swing components are built on the event thread; wrapping the checked exception lets
		// invokeAndWait rethrow it and so fail the whole class setup.
		SwingUtilities.invokeAndWait(() -> {
			try {
				labMan = new LabMan(configs);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
	}

	@AfterClass
	public static void close() throws Exception {
		// The DAS server is stopped only after LabMan is disposed, then the database rows are
		// removed.
		labMan.dispose();
		das.stop();
		for (String[] k : KEYS) {
			// Only the LIKE pattern is a bound parameter; table and column are formatted straight
			// into the SQL from KEYS, e.g. "delete from Bomb where BombID like ?" with
			// "%zt54321%".
			exec(String.format("delete from %s where %s like ?", k[0], k[1]), "%" + S + "%");
		}
	}

	/**
	 * Binds each value as a string to parameters 1..n in the order given, so the count of values
	 * must match the question marks.
	 */
	static void exec(String sql, String... values) throws Exception {
		PreparedStatement ps = MySql.getMySql().getStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setString(i + 1, values[i]);
		}
		ps.execute();
	}

	/**
	 * Each title is saved and then reloaded, so later reads see what came back from the database,
	 * including columns filled in on load; checked exceptions are wrapped because callers run
	 * inside Runnables.
	 */
	static void saveAndReload(String... titles) {
		try {
			for (String t : titles) {
				model(t).updateDb();
				labMan.getPanel(t).loadModelFromDB();
			}
		} catch (Exception exc) {
			throw new RuntimeException(exc);
		}
	}

	/**
	 * Searches one column from row 0; callers treat a negative result as no match, as
	 * viewsListTheirJoins does with its >= 0 check.
	 */
	static int find(String title, String header, String value) {
		return model(title).findRecordMatchingValues(new String[]{header}, new String[]{value}, 0);
	}

	static SpreadSheetModel model(String title) {
		return labMan.getPanel(title).getModel();
	}

	static String cell(String title, int row, String header) {
		SpreadSheetModel m = model(title);
		// Columns are addressed by header name, and each cell is read as text through CellBase so
		// numbers and dates compare as strings.
		return ((CellBase)m.getValueAt(row, m.findColumn(header))).getValueAsString();
	}

	/** a new row of the sheet, its columns typed in as given */
	static int add(String title, String... values) {
		SpreadSheetModel m = model(title);
		int r = m.addEmptyRow();
		// Values alternate header and value, so an odd count throws at values[i + 1]; they are set
		// in the order given, and each setValue can fill computed columns before the next is
		// typed.
		for (int i = 0; i < values.length; i += 2) {
			m.setValue(r, values[i], values[i + 1], true);
		}
		return r;
	}

	/**
	 * Transfers append to the target sheet, so its newest row is the count minus one; an empty
	 * sheet gives -1.
	 */
	static int last(String title) {
		return model(title).getRowCount() - 1;
	}

	/**
	 * Only the given row is selected, then the first menu item whose text matches exactly is
	 * clicked; doClick runs its action at once on the calling thread, so callers are already on
	 * the event thread.
	 */
	static void transfer(String title, int row, String item) {
		SpreadSheetPanel panel = labMan.getPanel(title);
		panel.setSelectedRows(new int[]{row});
		for (Component c : panel.getMenu().getMenuComponents()) {
			if (c instanceof JMenuItem && item.equals(((JMenuItem)c).getText())) {
				((JMenuItem)c).doClick();
				return;
			}
		}
		fail("no menu item " + item);
	}

	/**
	 * invokeAndWait wraps anything thrown in the Runnable, assertion errors included, so a failed
	 * check inside still fails the test.
	 */
	static void onEdt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	@Test
	public void plainSheetsNumberSaveAndReload() throws Exception {
		onEdt(() -> {
			// The BombID is the DNAPrepID plus a count, "P<S>" giving "P<S>_1"; the Rescue row
			// built on it adds "_1" again, and its IntegrationID adds one more.
			int b = add("Bomb", "DNAPrepID", "P" + S, "BombDate", "2026-03-04");
			assertEquals("P" + S + "_1", cell("Bomb", b, "BombID"));
			assertEquals("Active", cell("Bomb", b, "Status"));
			int r = add("Rescue", "BombID", "P" + S + "_1");
			assertEquals("P" + S + "_1_1", cell("Rescue", r, "RescueID"));
			assertEquals("P" + S + "_1_1_1", cell("Rescue", r, "IntegrationID"));
			int f = add("Freezing", "StrainID", "F" + S);
			model("Freezing").setValue(f, "FreezeDate", "2026-03-05", true);
			assertEquals("a freeze date completes the freeze", "Complete", cell("Freezing", f, "Status"));
			try {
				model("Bomb").updateDb();
				model("Rescue").updateDb();
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		// Read outside the event thread once the save has finished, to show the stored BombNumber
		// is 1 for the first bomb of that prep.
		ResultSet rs = MySql.getMySql().execute(String.format("select BombNumber from Bomb where BombID='P%s_1'", S));
		assertTrue(rs.next());
		assertEquals(1, rs.getInt(1));
		onEdt(() -> {
			try {
				// Reloading fills BombDate from the saved Bomb row, and hasChanged stays false
				// because values set during loading do not count as edits.
				labMan.getPanel("Rescue").loadModelFromDB();
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
			int r = model("Rescue").findRecordMatchingValues(new String[]{"RescueID"}, new String[]{"P" + S + "_1_1"}, 0);
			assertEquals("the bomb's date, looked up on load", "2026-03-04", cell("Rescue", r, "BombDate"));
			assertFalse(model("Rescue").hasChanged());
		});
	}

	@Test
	public void trackedStatusesShowAfterReload() throws Exception {
		onEdt(() -> {
			add("Bomb", "DNAPrepID", "Q" + S, "BombDate", "2026-03-04");
			add("Bomb", "DNAPrepID", "Q" + S);
			add("Shipping", "Destination", "CGC", "Strain", "Q" + S, "ShipDate", "2026-03-05");
			add("Shipping", "Destination", "CGC", "Strain", "Q" + S + "b");
			add("Freezing", "StrainID", "Q" + S, "FreezeDate", "2026-03-05");
			// Statuses are checked after the reload: a row with its date reads Active or Complete,
			// the same kind of row without one reads Pending.
			saveAndReload("Bomb", "Shipping", "Freezing");
			assertEquals("Active", cell("Bomb", find("Bomb", "BombID", "Q" + S + "_1"), "Status"));
			assertEquals("Pending", cell("Bomb", find("Bomb", "BombID", "Q" + S + "_2"), "Status"));
			// A ShippingID is the Destination, the Strain and a count joined by underscores.
			assertEquals("Complete", cell("Shipping", find("Shipping", "ShippingID", "CGC_Q" + S + "_1"), "Status"));
			assertEquals("Pending", cell("Shipping", find("Shipping", "ShippingID", "CGC_Q" + S + "b_1"), "Status"));
			assertEquals("Complete", cell("Freezing", find("Freezing", "FreezeID", "Q" + S + "_1"), "Status"));
		});
	}

	@Test
	public void screeningHandsOutStrainsAndTransfers() throws Exception {
		onEdt(() -> {
			int r = add("Screening", "Received", "2026-05-06", "RescueID", "R" + S);
			// The ScreenID joins Received and RescueID with a bar.
			assertEquals("2026-05-06|R" + S, cell("Screening", r, "ScreenID"));
			String strain = cell("Screening", r, "Strain");
			assertTrue(strain, strain.matches("RW\\d+"));
			model("Screening").setValue(r, "Crossed", "1", true);
			String crossed = cell("Screening", r, "CrossedStrain");
			// Setting Crossed hands out the strain number after the row's own, e.g. RW100 gives
			// RW101; clearing Crossed empties it and setting it again gives back the same number.
			assertEquals("RW" + (Integer.parseInt(strain.substring(2)) + 1), crossed);
			model("Screening").setValue(r, "Crossed", "0", true);
			assertEquals("", cell("Screening", r, "CrossedStrain"));
			model("Screening").setValue(r, "Crossed", "1", true);
			assertEquals("a strain given back is handed out again", crossed, cell("Screening", r, "CrossedStrain"));
			model("Screening").setValue(r, "CGC", "1", true);
			assertEquals("CGC", cell("Screening", r, "ShipTo"));
			// Each transfer copies the row into its target sheet and stamps Transfered on the
			// source row.
			transfer("Screening", r, "To Crossing");
			assertEquals(crossed, cell("Crossing", last("Crossing"), "OffSpringStrain"));
			assertEquals(crossed + "_1", cell("Crossing", last("Crossing"), "CrossID"));
			assertFalse("Transfered stamped", cell("Screening", r, "Transfered").equals(""));
			transfer("Screening", r, "To CGC Shipping");
			assertEquals("CGC_" + strain + "_1", cell("Shipping", last("Shipping"), "ShippingID"));
			transfer("Screening", r, "To PCR");
			assertEquals("R" + S + "_PCR1", cell("PCR", last("PCR"), "PCR_ID"));
		});
	}

	@Test
	public void dsHybridSheetsChainTheirIDsAndVolumes() throws Exception {
		onEdt(() -> {
			int d = add("dsHybrid Design", "Transcript", "T" + S, "Method", "CRISPR", "EditLocation", "Cterm");
			// The ConstructID is Transcript, Method and EditLocation joined with a count; each
			// later sheet appends its own "_1", which gives the growing suffixes checked below.
			String construct = "T" + S + "_CRISPR_Cterm_1";
			assertEquals(construct, cell("dsHybrid Design", d, "ConstructID"));
			transfer("dsHybrid Design", d, "To InjectionMix");
			int m = last("dsHybrid Injection Mix");
			assertEquals(construct + "_1", cell("dsHybrid Injection Mix", m, "InjectionMixID"));
			for (String[] v : new String[][]{{"[ng/ul]PCR", "400"}, {"[ng/ul]GFP", "800"}, {"pRF4", "1"}, {"IDT Cas9(10ug/ul)", "0.5"},
				{"tracRNA(0.4ug/ul)", "1"}, {"cRNA(0.4ng/ul)", "2"}, {"cRNA MolecularWeight", "1000"}, {"nM of cRNA", "4"}}) {
				model("dsHybrid Injection Mix").setValue(m, v[0], v[1], true);
			}
			// 8000/400=20 -> 5, 8000/800=10 -> 2.5; 20-(7.5+1+0.5+1+2)
			assertEquals("7.5", cell("dsHybrid Injection Mix", m, "4ug Anealed Oligos"));
			assertEquals("8", cell("dsHybrid Injection Mix", m, "Water"));
			assertEquals("10", cell("dsHybrid Injection Mix", m, "Resuspension"));
			transfer("dsHybrid Injection Mix", m, "To Injection");
			int i = last("dsHybrid Injection");
			transfer("dsHybrid Injection", i, "To Roller Screen");
			assertFalse(cell("dsHybrid Injection", i, "ToRollerScreen").equals(""));
			int r = last("Roller Screen");
			assertEquals(construct + "_1_1_1", cell("Roller Screen", r, "RollerID"));
			transfer("Roller Screen", r, "To Expression Screen");
			assertFalse(cell("Roller Screen", r, "ToExpressionScreen").equals(""));
			assertEquals(construct + "_1_1_1_1_1", cell("Expression Screen", last("Expression Screen"), "HomozygousID"));
		});
	}

	@Test
	public void primerDesignFetchesDNAAndFindsThePrimers() throws Exception {
		// Named with S so close removes it; its sequence is what the Usable check below shows
		// cutting the insert.
		exec("insert into RestrictionEnzyme (Name,Sequence) values (?,'GGAGTC')", "E" + S);
		onEdt(() -> {
			int r = add("Primer Design", "Transcript", "T" + S + ".1", "LPrimer", "GACGGCAGCAGGCCGG", "RPrimer", "CGCACGCAGATGGC",
				"RestrictionEnzyme", "EcoRI", "Chromosome", "I", "Left Location", "1", "Right Location", "80");
			assertEquals("1", cell("Primer Design", r, "Design"));
			assertTrue(cell("Primer Design", r, "DNA").startsWith("cgattcaaatgacgg"));
			assertEquals("11", cell("Primer Design", r, "LeftEdge"));
			assertEquals("70", cell("Primer Design", r, "RightEdge"));
			assertEquals("60", cell("Primer Design", r, "Length"));
			assertEquals("1", cell("Primer Design", r, "Usable"));
			model("Primer Design").setValue(r, "RestrictionEnzyme", "E" + S, true);
			assertEquals("the enzyme cuts the insert", "0", cell("Primer Design", r, "Usable"));
			// Swapping the two locations makes the sheet fetch the reverse complement instead.
			model("Primer Design").setValue(r, "Left Location", "80", true);
			model("Primer Design").setValue(r, "Right Location", "1", true);
			assertTrue("reversed: the reverse complement", cell("Primer Design", r, "DNA").startsWith("acgctgcgttcgcacg"));
			transfer("Primer Design", r, "To Clones");
			assertEquals("T" + S + ".1", cell("Clones", last("Clones"), "Transcript"));
			assertEquals("1", cell("Clones", last("Clones"), "Design"));
		});
	}

	@Test
	public void primerDesignTakesPrimersTypedAfterTheRange() throws Exception {
		onEdt(() -> {
			// Same row with the primers typed after the range, to show the edges come out the same
			// whichever is typed last.
			int r = add("Primer Design", "Transcript", "U" + S + ".1", "RestrictionEnzyme", "EcoRI", "Chromosome", "I", "Left Location", "1",
				"Right Location", "80", "LPrimer", "GACGGCAGCAGGCCGG", "RPrimer", "CGCACGCAGATGGC");
			assertEquals("11 70 60", cell("Primer Design", r, "LeftEdge") + " " + cell("Primer Design", r, "RightEdge") + " "
				+ cell("Primer Design", r, "Length"));
		});
	}

	@Test
	public void proteinPrimerFindsTheGenesRegionsAndPrimers() throws Exception {
		// chrI of ce10.fa: the gene at 200..300 between genes ending at 149 and starting at 351
		exec("insert into WormBaseGene (WBGene) values (?),(?),(?)", "WB" + S, "WB" + S + "l", "WB" + S + "h");
		exec("insert into Gene (WBGene,Chromosome,Start,End) values (?,'I',200,300),(?,'I',50,149),(?,'I',351,400)", "WB" + S, "WB" + S + "l", "WB" + S + "h");
		onEdt(() -> {
			int r = add("ProteinPrimer", "WBGene", "WB" + S, "LPrimer", "cgagatattatccggtgtcg", "RPrimer", "cagctaaccaaacgccgaga");
			assertEquals("WB" + S + "_1", cell("ProteinPrimer", r, "ProteinPrimerID"));
			assertEquals("ccctgcgagatattatccggtgtcggttagcatcgacttttcaccagatt", cell("ProteinPrimer", r, "LowerGenomicRegion"));
			assertEquals("155", cell("ProteinPrimer", r, "LPrimerLocation"));
			assertEquals("311", cell("ProteinPrimer", r, "RPrimerLocation"));
			assertEquals(201, cell("ProteinPrimer", r, "ProductSequence").length());
			try {
				// Saved and reloaded to check the primer locations survive the round trip through
				// the database.
				model("ProteinPrimer").updateDb();
				labMan.getPanel("ProteinPrimer").loadModelFromDB();
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
			r = model("ProteinPrimer").findRecordMatchingValues(new String[]{"WBGene"}, new String[]{"WB" + S}, 0);
			assertEquals("155 311", cell("ProteinPrimer", r, "LPrimerLocation") + " " + cell("ProteinPrimer", r, "RPrimerLocation"));
		});
	}

	@Test
	public void cDNASheetsNumberSamples() throws Exception {
		onEdt(() -> {
			for (String sheet : new String[]{"Fly cDNA", "Worm cDNA"}) {
				add(sheet, "RNASampleID", "N" + S);
				// A second row with the same RNASampleID is numbered _2 after the first's _1.
				int r = add(sheet, "RNASampleID", "N" + S);
				assertEquals("N" + S + "_2", cell(sheet, r, "cDNA_ID"));
			}
		});
	}

	@Test
	public void cDNASheetsGoToTheirSequencingTabs() throws Exception {
		onEdt(() -> {
			// Each entry is the cDNA sheet, then the MiSeq and HiSeq tabs its transfers land in;
			// row a goes to MiSeq, row b to both, so b is the MiSeq tab's last row and a the one
			// before it.
			for (String[] sheets : new String[][]{{"Fly cDNA", "FlyMiSeq", "FlyHiSeq"}, {"Worm cDNA", "MiSeq", "HiSeq"}}) {
				int a = add(sheets[0], "RNASampleID", "V" + sheets[1] + S);
				int b = add(sheets[0], "RNASampleID", "V" + sheets[1] + S);
				transfer(sheets[0], a, "To MiSeq");
				transfer(sheets[0], b, "To MiSeq");
				transfer(sheets[0], b, "To HiSeq");
				assertEquals("V" + sheets[1] + S + "_1", cell(sheets[1], last(sheets[1]) - 1, "cDNA_ID"));
				assertEquals("V" + sheets[1] + S + "_2", cell(sheets[1], last(sheets[1]), "cDNA_ID"));
				assertEquals("V" + sheets[1] + S + "_2", cell(sheets[2], last(sheets[2]), "cDNA_ID"));
			}
		});
	}

	@Test
	public void sciSamplesGoToSequencingAndItsUMIAttach() throws Exception {
		// Input folder and barcode file named with S under target, removed in the finally block.
		File in = new File("target/" + S + "_in");
		File barcodes = new File("target/" + S + "_rt.txt");
		in.mkdirs();
		java.nio.file.Files.writeString(barcodes.toPath(), "ACGT\n");
		try {
			onEdt(() -> {
				for (int i = 1; i <= 2; i++) {
					int s = add("sciSample", "SampleID", "Z" + S + "_" + i);
					transfer("sciSample", s, "To Sequencing");
					int r = last("Sequencing");
					model("Sequencing").setValue(r, "SequencingID", "Z" + S + "_" + i + "_Seq", true);
					model("Sequencing").setValue(r, "Platform", "NextSeq", true);
					model("Sequencing").setValue(r, "Count", "" + i, true);
					// The archive path is built from the SampleID and the Platform with the Count.
					String archive = "/net/labshare/vol9/RNASeq/sci/Z" + S + "_" + i + "/NextSeq_" + i;
					assertEquals(archive, cell("Sequencing", r, "ArchiveDirectory"));
					assertEquals(archive + "/UMI_attached", cell("Sequencing", r, "UMIattachDirectory"));
				}
				saveAndReload("Sequencing");
			});
			// Run off the event thread on the saved runs, naming only the second sequencing ID,
			// whose UMIattachCompleted must then show after a reload.
			org.caldanix.LMS.sci.UMI_attach.main(new String[]{in.getPath(), barcodes.getPath(), in.getPath(), "Z" + S + "_2_Seq"});
			onEdt(() -> {
				saveAndReload("Sequencing");
				assertFalse(cell("Sequencing", find("Sequencing", "SequencingID", "Z" + S + "_2_Seq"), "UMIattachCompleted").equals(""));
			});
		} finally {
			in.delete();
			barcodes.delete();
		}
	}

	@Test
	public void viewsListTheirJoins() throws Exception {
		// Joined rows written straight to the database, each keyed with S so close removes them;
		// each view below must list one of them after loading.
		exec("insert into Fosmid (FosmidID,Gene) values (?,?)", "F" + S, "g" + S);
		exec("insert into DNAPrep (PrepID,DNAId) values (?,?)", "F" + S + "_1", "F" + S);
		exec("insert into Bomb (BombID,DNAPrepID) values (?,?)", "F" + S + "_1_1", "F" + S + "_1");
		exec("insert into Strain (StrainID,ConstructType,ConstructID) values (?,'Plasmid',?)", "S" + S, "p" + S);
		exec("insert into Plasmid (PlasmidID,Transcript,Design) values (?,?,1)", "p" + S, "T" + S);
		exec("insert into PrimerDesign (Transcript,Design,LPrimer) values (?,1,'acgt')", "T" + S);
		exec("insert into TFs (Gene,Sequence) values (?,?)", "g" + S, "Q" + S);
		exec("insert into Transcript (TranscriptName,Sequence) values (?,?)", "Q" + S + ".1", "Q" + S);
		onEdt(() -> {
			String[][] expect = {{"No Strain Fosmids", "FosmidID", "F" + S}, {"No Strain Fosmid_Genes", "Gene", "g" + S},
				{"Strain Primers", "LPrimer", "acgt"}, {"Plasmid TF", "TranscriptName", "Q" + S + ".1"}};
			for (String[] e : expect) {
				try {
					labMan.getPanel(e[0]).loadModelFromDB();
				} catch (Exception exc) {
					throw new RuntimeException(exc);
				}
				assertTrue(e[0], model(e[0]).findRecordMatchingValues(new String[]{e[1]}, new String[]{e[2]}, 0) >= 0);
			}
		});
	}
}
