/*
 * Runs the ChIP-seq peak jobs over one worm selection. ReleasedWormExperiment.main builds that
 * selection once from the local portal server at a fixed folder, and it is deleted after all
 * tests. Jobs that read or write other fixed paths get their folders through fixed, which notes in
 * made the highest folder it had to create; outputs written there are noted too, and the After
 * hook deletes everything noted. Jobs that print go through run, which swaps System.out for a
 * buffer and returns what was printed. Expected values follow the peak layout given in the class
 * comment.
 */
package org.caldanix.encode;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.caldanix.UCSC.AggregateBed;
import org.caldanix.UCSC.TrackHub;
import org.caldanix.chipseq.PeakCluster;
import org.caldanix.encode.ChipSeq.OrthologReport;
import org.caldanix.encode.ChipSeq.ReleasedFlyExperiment;
import org.caldanix.encode.ChipSeq.ReleasedWormExperiment;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.caldanix.encode.ChipSeq.ViewByTF;
import org.caldanix.encode.ChipSeq.peaks.ClusterEnrichment;
import org.caldanix.encode.ChipSeq.peaks.ClusterReportFile;
import org.caldanix.encode.ChipSeq.peaks.DEGenes;
import org.caldanix.encode.ChipSeq.peaks.EnrichmentHeatmap;
import org.caldanix.encode.ChipSeq.peaks.PeakClusters;
import org.caldanix.encode.download.PeaksSummary;
import org.caldanix.heatmap.MappableHeatMap;
import org.caldanix.modern.ReferenceGenome;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The ChIP-seq peak jobs on the portal stand-in's released worm experiments: eor-1 and vab-7 at
 * early embryonic (20 peaks each, at 10000*k on chrI and chrII; vab-7 30 after the odd sites, 200
 * after the even ones), vab-7 at L1 larva (20 peaks, one 20 after site 1, the rest 5000 after),
 * eor-1 at L4 larva (2 peaks), as ReleasedWormExperiment saves and indexes them in its folder.
 * Jobs with fixed paths get them made here and removed after.
 */
public class PeaksJobsTest {

	static HttpServer server;
	/**
	 * Fixed folder where ReleasedWormExperiment.main saves the selection. view and the job mains
	 * read it as their selection folder.
	 */
	static File selDir = new File("/net/labserver/vol2/home/labuser/ReleasedWormChipSeqExperiments");
	/**
	 * Highest folder on selDir's path whose parent exists, found before the run and deleted in
	 * stopPortal.
	 */
	static File selTop;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit 4 makes a new instance for each test, so every test starts with an empty list.
	 */
	List<File> made = new ArrayList<>();

	@BeforeClass
	public static void startPortal() throws Exception {
		server = portal.PortalServer.start(new File(PeaksJobsTest.class.getResource("/portal").toURI()), 0);
		System.setProperty("encode.url", "http://127.0.0.1:" + server.getAddress().getPort());
		System.setProperty("cgc.url", System.getProperty("encode.url"));
		// Found before main creates folders, so it names the top folder that the run will add.
		selTop = selDir;
		while (!selTop.getParentFile().exists()) {
			selTop = selTop.getParentFile();
		}
		// Saves and indexes the released worm experiments once, for all tests.
		ReleasedWormExperiment.main(new String[0]);
	}

	@AfterClass
	public static void stopPortal() throws Exception {
		server.stop(0);
		System.clearProperty("encode.url");
		System.clearProperty("cgc.url");
		delete(selTop);
	}

	@After
	public void removeFixedPaths() throws Exception {
		for (File f : made) {
			delete(f);
		}
	}

	static void delete(File f) throws Exception {
		// Files.walk throws on a missing path, so absent entries are skipped.
		if (f.exists()) {
			try (Stream<java.nio.file.Path> walk = Files.walk(f.toPath())) {
				// Reverse order puts each path after its children, so each folder is already empty
				// when it is deleted.
				walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** the fixed path with its missing folders made (and noted for removal) */
	File fixed(String path) {
		File file = new File(path);
		File top = file.getParentFile();
		// Climbs to the highest ancestor whose parent exists.
		while (!top.getParentFile().exists()) {
			top = top.getParentFile();
		}
		// Only a folder this call is about to create is noted, so folders that were already there
		// are left alone.
		if (!top.exists()) {
			made.add(top);
		}
		// Runs after the check, so the check sees what was missing beforehand.
		file.getParentFile().mkdirs();
		return file;
	}

	File resource(String name) throws Exception {
		return new File(getClass().getResource(name).toURI());
	}

	static String run(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		try {
			job.run();
		} finally {
			// Restores the real stream even when the job throws, so later output is not swallowed.
			System.setOut(out);
		}
		return bytes.toString();
	}

	static ViewByTF view() throws Exception {
		ReferenceGenome genome = new ReferenceGenome();
		// Each call builds a fresh view over the shared selection.
		ViewByTF view = new ViewByTF();
		view.setGenomes(genome);
		view.setSpecies("worm");
		view.setSelection(new ReleasedWormSelection(selDir));
		return view;
	}

	@Test
	public void aggregateBedReadsTheOptimalPeaksOfTheStages() throws Exception {
		// Reads the spp.optimal gz peak files of the early embryonic stage only, keyed by TF.
		AggregateBed bed = new AggregateBed(view().getRoot(), "spp.optimal", "gz", Set.of("earlyembryonic"));
		assertEquals(Set.of("eor-1", "vab-7"), bed.getBedRecords().keySet());
		assertEquals(20, bed.getBedRecords().get("vab-7").size());
		File points = tmp.newFile();
		bed.writePointBedTo(points);
		List<String> lines = Files.readAllLines(points.toPath());
		// 20 eor-1 peaks plus 20 vab-7 peaks, each written as a one-base point.
		assertEquals(40, lines.size());
		// The first point is eor-1's site 1, chrI 10000 to 10001, named by TF and stage.
		assertEquals("chrI\t10000\t10001\teor-1_early_embryonic\t510\t.\t21.0\t-1\t3.1\t0\t.\t0\t.", lines.get(0));
		// Without the stage filter every experiment counts: 20 + 20 + 20 + 2 = 62.
		assertEquals(62, new AggregateBed(view().getRoot(), "spp.optimal", "gz").getBedRecords().values().stream().mapToInt(List::size).sum());
	}

	@Test
	public void viewServesDownloadsByNodeKey() throws Exception {
		ViewByTF view = view();
		// Node keys run genome/TF/experiment/output type. The returned map is keyed by a file path
		// under TF/experiment and holds each download URL.
		assertEquals(Set.of("eor-1/ENCSR004WRM/eor-1_earlyembryonic_Rep1.bw", "eor-1/ENCSR004WRM/eor-1_earlyembryonic_pooled.tagAlign.bw"),
				view.getURLs("ce11/eor-1/ENCSR004WRM/control normalized signal").keySet());
		assertEquals("/files/ENCFF302WRM/@@download/ENCFF302WRM.bam",
				view.getURLs("ce11/vab-7/ENCSR006WRM/alignments").get("vab-7/ENCSR006WRM/ENCFF302WRM.bam").getPath());
		// An unknown experiment gives an empty map, not null.
		assertTrue(view.getURLs("ce11/vab-7/ENCSR999WRM").isEmpty());
		// Four peaks URLs, matching the four TF and stage experiments in the selection.
		assertEquals(4, view.getAllPeaksURLs().size());
		// setSpecies got worm, but getSpecies gives Worm, which forms the archive name.
		assertEquals("AllWormPeaks.zip", String.format("All%sPeaks.zip", view.getSpecies()));
	}

	@Test
	public void trackHubOfASelection() throws Exception {
		File hub = tmp.newFolder("hub");
		run(() -> {
			try {
				// The arguments are the selection folder, the hub output folder and the prefix of
				// the hub file names.
				TrackHub.main(new String[] {selDir.getPath(), hub.getPath(), "worm"});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		assertTrue(Files.readAllLines(new File(hub, "worm_hub.txt").toPath()).contains("genomesFile worm_genome.txt"));
		assertEquals(Arrays.asList("genome ce11", "trackDb ce11/worm_trackDb.txt", ""), Files.readAllLines(new File(hub, "worm_genome.txt").toPath()));
		String trackDb = new String(Files.readAllBytes(new File(hub, "ce11/worm_trackDb.txt").toPath()));
		// Each experiment is a composite track under its TF, and each file is a subtrack under a
		// view group such as Subtracted.
		assertTrue(trackDb.contains("   track ENCSR004WRM\n   compositeTrack on\n   parent eor-1\n"));
		assertTrue(trackDb.contains("         track ENCFF404WRM\n         parent Subtracted_ENCSR004WRM\n         subGroups replicate=Combined view=Subtracted\n"));
		// bigBed URLs go through the server base with proxy=true. The plain bed ENCFF401WRM gets
		// no track.
		assertTrue(trackDb.contains("bigDataUrl " + System.getProperty("encode.url") + "/files/ENCFF602WRM/@@download/ENCFF602WRM.bigBed?proxy=true\n"));
		assertFalse(trackDb.contains("ENCFF401WRM"));
		assertTrue(new String(Files.readAllBytes(new File(hub, "html/tf/vab-7.html").toPath())).contains("gene/WBGene00006873"));
	}

	@Test
	public void trackHubPagesOfControlFilesByTheirAccession() throws Exception {
		File hub = tmp.newFolder("hub");
		run(() -> {
			try {
				TrackHub.main(new String[] {new File(tmp.getRoot(), "fly").getPath(), hub.getPath(), "fly"});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		// A control file gets a page named by its own accession, never a bare .html.
		assertTrue(new File(hub, "html/file/ENCFF303FLY.html").exists());
		assertFalse(new File(hub, "html/file/.html").exists());
	}

	@Test
	public void peakClustersChainPeaksWithin60() throws Exception {
		File gff = fixed("/net/labserver/vol9/References/WS245/AllWormBase.withTransposon.gff3");
		// The GFF is copied from tiny.gff3 only when absent, and only then noted for removal, so
		// an existing annotation file is kept.
		if (!gff.exists()) {
			made.add(gff);
			Files.copy(resource("/org/caldanix/gene/model/tiny.gff3").toPath(), gff.toPath());
		}
		// Only this file's folder matters; PeakClusters writes its tables there.
		File out = fixed("/net/labserver/vol2/home/analyst/PeakClusters.tab");
		run(() -> {
			try {
				PeakClusters.main(new String[] {selDir.getPath()});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		File dir = out.getParentFile();
		// Output for each stage set, with the empty prefix for all stages. Every file is noted for
		// removal.
		for (String set : new String[] {"Embryonic", "Embryonic_Larval", "EarlyLarval", ""}) {
			for (String name : new String[] {"PeakClusters.tab", "PeakClusters.bed", "Peak.bed"}) {
				made.add(new File(dir, set + name));
			}
		}
		List<String> embryonic = Files.readAllLines(new File(dir, "EmbryonicPeakClusters.tab").toPath());
		// Each odd site merges eor-1 at 10000*k with vab-7 30 bases later, giving 10 clusters.
		// Each even site splits because 200 is beyond 60, giving 20. With the header line that
		// makes 31.
		assertEquals(31, embryonic.size());
		assertTrue(embryonic.get(0).endsWith("\tUpDist\teor-1_16\tvab-7_17\tTF_Names"));
		// Site 1 spans 10000 to 10030, with 10015 between them and 2 peaks from 2 TFs.
		assertTrue(embryonic.get(1).startsWith("chrI\t10000\t10015\t10030\t2\t2\t"));
		assertTrue(embryonic.get(1).endsWith("\t1\t1\teor-1,vab-7"));
		// At site 2, eor-1 stands alone at 20000, and vab-7's peak 200 later forms the next line.
		assertTrue(embryonic.get(2).startsWith("chrI\t20000\t20000\t20000\t1\t1\t"));
		assertTrue(embryonic.get(3).endsWith("\t0\t1\tvab-7"));
		assertEquals(49, Files.readAllLines(new File(dir, "Embryonic_LarvalPeakClusters.tab").toPath()).size());
		// L1 larva adds vab-7 at 10020, so site 1 now holds 3 peaks from 2 TFs. Its middle, 10016,
		// is the integer mean of 10000, 10020 and 10030.
		assertTrue(Files.readAllLines(new File(dir, "Embryonic_LarvalPeakClusters.tab").toPath()).get(1).startsWith("chrI\t10000\t10016\t10030\t3\t2\t"));
		assertEquals(21, Files.readAllLines(new File(dir, "EarlyLarvalPeakClusters.tab").toPath()).size());
		assertEquals(50, Files.readAllLines(new File(dir, "PeakClusters.bed").toPath()).size());
		// Peak.bed lists every peak, 20 + 20 + 20 + 2.
		assertEquals(62, Files.readAllLines(new File(dir, "Peak.bed").toPath()).size());
	}

	/** the cluster and DE tables at ClusterEnrichment's fixed paths; its main run */
	File clusterEnrichment() throws Exception {
		// ClusterEnrichment.main takes no arguments and reads these fixed paths, so the fixtures
		// are copied there, replacing any files present.
		File tab = fixed("/net/labstore/vol2/home/analyst/Embryonic_LarvalPeakClusters.tab");
		File de = fixed("/net/labstore/vol2/home/analyst/Downloads/gene_diffexpress.yes_exclude.180130.txt");
		Files.copy(resource("peaks/clusters.tab").toPath(), tab.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(resource("peaks/de.txt").toPath(), de.toPath(), StandardCopyOption.REPLACE_EXISTING);
		made.addAll(Arrays.asList(tab, de));
		// The x file is never created; fixed is used only to make the enrichment folder.
		File dir = fixed("/net/labstore/vol2/home/analyst/FACS/enrichment/x").getParentFile();
		run(() -> {
			try {
				ClusterEnrichment.main(new String[0]);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		// Outputs are noted after the run because their names are only known then. gene is noted
		// even when absent, since delete skips missing paths.
		made.addAll(Arrays.asList(dir.listFiles((d, name) -> name.endsWith("_geneEnrich_50.csv"))));
		made.add(new File(dir, "gene"));
		return dir;
	}

	@Test
	public void clusterEnrichmentTestsEachTFPerTissueAndTime() throws Exception {
		File dir = clusterEnrichment();
		// In elt-2's row, 6 of 6 gives 1.000000 against 6 of 30 giving 0.200000, so it is marked
		// +. hlh-1's 0 of 6 against the same 0.2 is marked -.
		assertEquals(35, dir.list().length);
		assertEquals(Arrays.asList("elt-2,6,6,1.000000,6,30,0.200000,6.400000e-05,+,4.193820",
				"hlh-1,0,6,0.000000,6,30,0.200000,2.621440e-01,-,-0.581460",
				"pha-4,0,6,0.000000,6,30,0.200000,2.621440e-01,-,-0.581460",
				"ceh-22,0,6,0.000000,24,30,0.800000,6.400000e-05,-,-4.193820"),
				Files.readAllLines(new File(dir, "end1_T2_geneEnrich_50.csv").toPath()));
		assertEquals("ceh-22,6,6,1.000000,24,30,0.800000,2.621440e-01,+,0.581460",
				Files.readAllLines(new File(dir, "end1_T0_geneEnrich_50.csv").toPath()).get(0));
	}

	@Test
	public void enrichmentHeatmapShowsSignificantTFs() throws Exception {
		// Skipped without a display, since the job opens frames.
		assumeFalse(GraphicsEnvironment.isHeadless());
		File dir = clusterEnrichment();
		File gene = new File(dir, "gene");
		gene.mkdir();
		// The heatmap job reads the csv files from the gene subfolder, so they are copied there.
		for (File csv : dir.listFiles(File::isFile)) {
			Files.copy(csv.toPath(), new File(gene, csv.getName()).toPath());
		}
		String out = run(() -> {
			try {
				EnrichmentHeatmap.main(new String[0]);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		List<Frame> frames = new ArrayList<>();
		// The frames are listed on the event thread after main returns.
		SwingUtilities.invokeAndWait(() -> frames.addAll(Arrays.asList(Frame.getFrames())));
		try {
			Frame both = frames.stream().filter(f -> "Both".equals(f.getTitle()) && f.isShowing()).findFirst().get();
			// The Both frame's content pane is the heat map. Its private data, read by reflection,
			// has 35 rows, one per csv, and 4 columns, one per TF.
			MappableHeatMap map = (MappableHeatMap) ((javax.swing.JFrame) both).getContentPane();
			assertEquals(4, ((double[][]) field(map, "data"))[0].length);
			assertEquals(35, ((double[][]) field(map, "data")).length);
			assertEquals(3, frames.stream().filter(Frame::isShowing).count());
			assertEquals("pha-4\nhlh-1\n", out);
		} finally {
			// Disposed in finally, so failed assertions leave no windows open.
			SwingUtilities.invokeAndWait(() -> frames.forEach(Frame::dispose));
		}
	}

	static Object field(Object obj, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		java.lang.reflect.Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(obj);
	}

	@Test
	public void deGenesPassingTheCutoff() throws Exception {
		DEGenes de = new DEGenes(resource("peaks/de.txt"));
		Set<String> expected = new TreeSet<>();
		for (int i = 1; i <= 6; i++) {
			expected.add("tgt-" + i);
		}
		// For end1 at T2, exactly tgt-1 to tgt-6 pass the 0.05 cutoff.
		assertEquals(expected, de.getGenes("end1", "T2", 0.05));
	}

	@Test
	public void clusterReportFileReadsTheClusterTable() throws Exception {
		ClusterReportFile file = new ClusterReportFile(resource("peaks/clusters.tab"));
		assertEquals(Set.of("ceh-22", "elt-2", "hlh-1", "pha-4"), file.getChipedTFs());
		// Six clusters hold peaks of both pha-4 and ceh-22, and the first targets tgt-7.
		List<PeakCluster> both = file.getClustersWithAll(new String[] {"pha-4", "ceh-22"});
		assertEquals(6, both.size());
		assertEquals("tgt-7", both.get(0).getTarget());
		assertEquals(30, file.allIndexedClusters(50).size());
	}

	@Test
	public void peaksSummaryCountsEachFile() throws Exception {
		File dir = tmp.newFolder("ce11");
		// Names follow spp.optimal.<TF>_<stage>_ce11_<accession>.bed, which supplies the printed
		// TF and stage columns.
		Files.copy(new File(resource("/portal/download"), "ENCFF401WRM.bed").toPath(), new File(dir, "spp.optimal.eor-1_earlyembryonic_ce11_ENCFF401WRM.bed").toPath());
		Files.copy(new File(resource("/portal/download"), "ENCFF104WRM.bed").toPath(), new File(dir, "spp.optimal.eor-1_L4larva_ce11_ENCFF104WRM.bed").toPath());
		String out = run(() -> {
			try {
				// The constructor alone scans the folder and prints.
				new PeaksSummary(dir);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		assertTrue(out, out.contains("eor-1\tearlyembryonic\tENCFF401WRM.bed\t20\n"));
		assertTrue(out, out.contains("eor-1\tL4larva\tENCFF104WRM.bed\t2\n"));
		// 20 peaks + 2 peaks = 22.
		assertTrue(out, out.endsWith("Total peaks=22\n"));
	}

	@Test
	public void orthologReportPairsChippedOrthologs() throws Exception {
		File hub = selDir.getParentFile();
		// The fly selection is written beside the worm selection, in selDir's parent.
		made.add(new File(hub, "ReleasedFlyChipSeqExperiments"));
		String out = run(() -> {
			try {
				ReleasedFlyExperiment.main(new String[0]);
				// OrthologReport reads both selections from that parent folder.
				OrthologReport.main(new String[] {hub.getPath()});
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
		assertEquals("Fly to Worm orthologs\neve\tFBgn0000606\tvab-7\tWBGene00006873\n\n\n"
				+ "Worm to Fly orthologs\nvab-7\tWBGene00006873\teve\tFBgn0000606\n", out);
		// Each fly TF with a worm ortholog gets an orthologs symlink to the worm TF folder.
		assertEquals(new File(hub, "ReleasedWormChipSeqExperiments/tfs/vab-7").toPath(),
				Files.readSymbolicLink(new File(hub, "ReleasedFlyChipSeqExperiments/tfs/eve/orthologs/vab-7").toPath()));
	}
}
