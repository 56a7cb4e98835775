/*
 * Runs the ENCODE and CGC client jobs against a local HTTP server that serves the portal test
 * resource folder. Before any test, both base URLs point at that one server through system
 * properties, and they are cleared afterwards. The tests save selections into temporary folders,
 * read them back as JSON and build the linked index. For jobs that only print, System.out is
 * captured to check their reports.
 */
package org.caldanix.encode;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.json.JsonObject;

import org.caldanix.cgc.CGCStrain;
import org.caldanix.encode.ChipSeq.FlyExperiment;
import org.caldanix.encode.ChipSeq.ReleasedFlySelection;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.caldanix.encode.RNASeq.GeneticModification;
import org.caldanix.encode.objects.Selection;
import org.caldanix.encode.qa.ChipSeqUpload;
import org.caldanix.fly.FlyBaseGenes;
import org.caldanix.modern.Biosample;
import org.caldanix.modern.SpeciesService;
import org.caldanix.modern.WormService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** The ENCODE client jobs against the portal stand-in serving src/test/resources/portal. */
public class EncodeClientsTest {

	static HttpServer server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startPortal() throws Exception {
		// Port 0 lets the server take a free port, which the next line reads back.
		server = portal.PortalServer.start(new File(EncodeClientsTest.class.getResource("/portal").toURI()), 0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// ENCODE and CGC lookups reach the same server through these two properties.
		System.setProperty("encode.url", url);
		System.setProperty("cgc.url", url);
	}

	@AfterClass
	public static void stopPortal() {
		server.stop(0);
		System.clearProperty("encode.url");
		System.clearProperty("cgc.url");
	}

	@Test
	public void fetcherSavesEachExperimentWithItsFiles() throws Exception {
		File dir = new File(tmp.getRoot(), "FlyChipSeqExperiments");
		// Fetches every FlyExperiment from the server and writes one entry per accession into dir.
		new Selection(FlyExperiment.class).saveToDirectory(dir);
		assertEquals(Arrays.asList("ENCSR001FLY", "ENCSR002FLY", "ENCSR003FLY"), Arrays.asList(dir.list()).stream().sorted().toList());
		// Reads from the saved folder, not the server. The seventh original file of ENCSR001FLY is
		// the one still in progress.
		JsonObject file = new Selection(dir, FlyExperiment.class).getEncodeObject("ENCSR001FLY").getJsonObject()
				.getJsonArray("original_files").getJsonObject(6);
		assertEquals("in progress", file.getString("status"));
	}

	@Test
	public void releasedIndexLinksTFsStagesAndDbxrefs() throws Exception {
		File root = tmp.getRoot();
		// The index gives each experiment one entry under experiments. Both
		// tfs/<tf>/stages/<stage> and stages/<stage>/<tf> lead to that same entry, and
		// dbxrefs/<FlyBase id>/<tf> is a symlink back to the TF folder.
		new ReleasedFlySelection(root).indexDirectory();
		assertEquals(3, new File(root, "experiments").list().length);
		File exp = new File(root, "experiments/ENCSR002FLY");
		assertTrue(Files.isSameFile(exp.toPath(), new File(root, "tfs/hb/stages/wanderingthirdinstarlarval/ENCSR002FLY").toPath()));
		assertTrue(Files.isSameFile(exp.toPath(), new File(root, "stages/wanderingthirdinstarlarval/hb/ENCSR002FLY").toPath()));
		assertEquals(new File(root, "tfs/eve").toPath(), Files.readSymbolicLink(new File(root, "dbxrefs/FBgn0000606/eve").toPath()));
		assertEquals(Arrays.asList("eve", "hb"), Arrays.asList(new File(root, "tfs").list()).stream().sorted().toList());
	}

	@Test
	public void releasedWormStrainsCheckedAtCGC() throws Exception {
		ReleasedWormSelection select = new ReleasedWormSelection(tmp.getRoot());
		// Walks from the first replicate through its library to the biosample, to read how the
		// biosample was characterized.
		JsonObject biosample = select.getEncodeObject("ENCSR001WRM").getJsonObject().getJsonArray("replicates")
				.getJsonObject(0).getJsonObject("library").getJsonObject("biosample");
		assertEquals("immunofluorescence", biosample.getJsonArray("characterizations").getJsonObject(0).getString("characterization_method"));
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// cgcStrains only prints, so its output is captured. The finally restores the real stream
		// even if the job throws.
		System.setOut(new PrintStream(bytes));
		try {
			select.cgcStrains();
		} finally {
			System.setOut(out);
		}
		String report = bytes.toString();
		// A strain that CGC knows is printed with its strain page URL. An unknown strain is
		// printed as not found, and OP789 is never printed.
		assertTrue(report, report.contains("OP123\t" + System.getProperty("cgc.url") + "/strain/OP123"));
		assertTrue(report, report.contains("OP456\tnot found at CGC"));
		assertFalse(report, report.contains("OP789"));
	}

	@Test
	public void cgcStrainUnknownHasNoUrl() throws Exception {
		// A strain unknown at CGC gives a null URL rather than an exception.
		assertNull(new CGCStrain("VC1800").getUrl());
		assertNotNull(new CGCStrain("OP123").getUrl());
	}

	@Test
	public void uploadReportNamesMissingFilesAndInputs() throws Exception {
		File dir = tmp.getRoot();
		new Selection(FlyExperiment.class).saveToDirectory(dir);
		// Writes UploadReport into dir for assembly dm6. Each experiment is a block ended by a
		// blank line, with its files indented and followed by their status. The substring keeps
		// only ENCSR001FLY's block.
		ChipSeqUpload.report(dir, new String[] {"dm6"});
		String report = new String(Files.readAllBytes(new File(dir, "UploadReport").toPath()));
		String eve = report.substring(0, report.indexOf("\n\n"));
		assertEquals("ENCSR001FLY,Drosophila melanogaster,eve,embryonic,eve-GFP,released\n"
				+ "   replicate 1,assembly dm6,peaks,bed narrowPeak\n"
				+ "   combined,assembly dm6,peaks,bed narrowPeak\n"
				+ "   combined,assembly dm6,optimal idr thresholded peaks,bigBed narrowPeak   in progress\n"
				+ "   Input Experiment ENCSR003FLY", eve);
		assertTrue(report.contains("   replicate 1,reads,fastq   uploading\n"));

		// With the input experiment ENCSR003FLY deleted, the rerun reports a missing control
		// twice. The split length minus one counts those occurrences.
		new File(dir, "ENCSR003FLY").delete();
		ChipSeqUpload.report(dir, new String[] {"dm6"});
		report = new String(Files.readAllBytes(new File(dir, "UploadReport").toPath()));
		assertEquals(2, report.split("Missing input control").length - 1);
	}

	@Test
	public void flyBaseGenesMapsSymbols() throws Exception {
		assertEquals("FBgn0001180", new FlyBaseGenes().getFBgnID("hb"));
	}

	@Test
	public void speciesServiceIndexesReleasedExperiments() throws Exception {
		File dir = tmp.newFolder("experiments");
		new Selection(FlyExperiment.class).saveToDirectory(dir);
		SpeciesService fly = new SpeciesService(dir, "Fly");
		// run indexes in the calling thread here, so isComplete already holds when it returns.
		fly.run();
		assertTrue(fly.isComplete());
		assertEquals(Arrays.asList("eve", "hb"), fly.getAllTFs());
		assertEquals("FBgn0001180", fly.getDbxref("hb"));
		assertEquals("ENCSR003FLY", fly.getExpByStage("eve").get("embryonic").get(0).getInput().getAccession());

		File wormDir = tmp.newFolder("worm");
		// Built only for the files it writes, since the service below reads wormDir/experiments.
		new ReleasedWormSelection(wormDir);
		SpeciesService worm = new SpeciesService(new File(wormDir, "experiments"), "Worm");
		worm.run();
		assertEquals(Arrays.asList("eor-1", "vab-7"), worm.getAllTFs());
		assertEquals("TF", worm.getGeneType("eor-1"));
		// hpl-2 is known to the service but typed NonTF, so getGeneType answers for genes outside
		// getAllTFs.
		assertEquals("NonTF", worm.getGeneType("hpl-2"));
	}

	@Test
	public void wormServiceAloneListsOnlyWormTFs() throws Exception {
		File top = new File("/net/labhost/vol2/home/user1/ReleasedWormChipSeqExperiments");
		// Climbs to the highest folder on the job's fixed path whose parent already exists, and
		// the finally deletes that whole tree.
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			WormService.main(new String[0]);
		} finally {
			System.setOut(out);
			try (Stream<java.nio.file.Path> walk = Files.walk(top.toPath())) {
				// Reverse path order deletes children before the folders that hold them.
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		// Only worm TFs and their stages appear in the output.
		assertTrue(bytes.toString(), bytes.toString().contains("TFs [eor-1, vab-7], stages [L1 larva, L4 larva, early embryonic]\n"));
	}

	@Test
	public void biosampleMicrographLink() throws Exception {
		// The micrograph URL points at the public ENCODE site and is built from the biosample's
		// characterization attachment.
		assertEquals("https://www.encodeproject.org/biosample-characterizations/ENCBC001WRM/@@download/attachment/eor-1_L4.jpg",
				new Biosample("ENCBS001WRM").getJpegUrl());
	}

	@Test
	public void geneticModificationTarget() throws Exception {
		assertEquals("eor-1-celegans", new GeneticModification("ENCGM001WRM").getSummary().get("GeneticModificationTarget"));
	}
}
