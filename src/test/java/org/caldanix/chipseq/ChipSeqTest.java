/*
 * Tests the ChIP-seq tools. WigFile.main normalises one wiggle file by a standard over fixed
 * chromosome sizes and writes a .norm file; ChipSeqBedRecord parses and writes narrowPeak lines
 * with three clustering columns, converts to one-base point records and orders them; RecursiveFile
 * finds files by extension; PeakCluster groups peaks, finds the genes on either side in a GFF
 * model, and writes and rereads a tab report. The wig test sets the static WigFile.chromoSizes and
 * resets it in finally so later tests do not see those sizes.
 */
package org.caldanix.chipseq;

import static org.junit.Assert.*;

import htsjdk.samtools.util.IntervalTree;
import htsjdk.samtools.util.IntervalTreeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.caldanix.gene.model.ModelFromGFF;
import org.caldanix.tfs.AllTFs;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChipSeqTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void wigNormalisedByStandard() throws Exception {
		// small chromosomes so the expanded arrays stay small
		WigFile.chromoSizes = new TreeMap<>();
		WigFile.chromoSizes.put("chrI", 1000);
		WigFile.chromoSizes.put("chrII", 1500);
		WigFile.chromoSizes.put("chrX", 700);
		try {
			File tf = tmp.newFile("tf.wig");
			File std = tmp.newFile("std.wig");
			// chrM has no size entry and produces no output lines.
			Files.writeString(tf.toPath(), "track name=tf\nchrI 100 199 10\nchrI\t200\t299\t30\nchrII 1000 1099 20\nchrX 650 699 20\nchrM 1 5 9\n");
			Files.writeString(std.toPath(), "track name=std\nchrI 100 299 5\nchrII 1000 1099 15\nchrX 650 699 15\n");
			WigFile.main(new String[]{tf.getPath(), std.getPath()});
			// Each listed chromosome is covered from 1 to its size minus one, gaps filled with
			// 0.000000 runs, and the track line is copied.
			assertEquals(List.of("track name=tf",
					"chrI 1 199 0.000000", "chrI 200 399 500.000000", "chrI 400 999 0.000000",
					"chrII 1 999 0.000000", "chrII 1000 1199 250.000000", "chrII 1200 1499 0.000000",
					"chrX 1 599 0.000000", "chrX 600 699 250.000000"),
					Files.readAllLines(new File(tf.getPath() + ".norm").toPath()));
		} finally {
			WigFile.chromoSizes = null;
		}
	}

	/**
	 * Ten narrowPeak columns; the last, 150, is the summit offset from the start.
	 */
	static final String PEAK = "chrII\t1000\t1400\tPeak_7\t1000\t.\t52.5\t-1\t3.2\t150";

	@Test
	public void narrowPeakLineIsParsedAndWrittenBack() {
		ChipSeqBedRecord rec = new ChipSeqBedRecord(PEAK);
		assertEquals("chrII", rec.getChromosome());
		assertEquals(1000, rec.getStart());
		assertEquals(1400, rec.getEnd());
		assertEquals(150, rec.getPeakOffset());
		// 1000 + 150.
		assertEquals(1150, rec.getPeakLocation());
		rec.setName("pha-4_L1_larva");
		// Here the TF is the name's text before its first underscore.
		assertEquals("pha-4", rec.getTF());
		rec.setCluster("chrII_1150");
		rec.setClusterSize(3);
		rec.setTarget("pha-4");
		// Cluster ID, cluster size and target follow the ten peak columns.
		String line = "chrII\t1000\t1400\tpha-4_L1_larva\t1000\t.\t52.5\t-1\t3.2\t150\tchrII_1150\t3\tpha-4";
		assertEquals(line, rec.toString());
		// the clustering columns are read back
		assertEquals(line, new ChipSeqBedRecord(line).toString());
		// A record without clustering data writes ., 0 and . in those columns.
		assertEquals(PEAK + "\t.\t0\t.", new ChipSeqBedRecord(PEAK).toString());

		Peak peak = new Peak(rec);
		// The apex is the peak location, 1150.
		assertEquals(1150, peak.apex);
		assertEquals("pha-4", peak.tf);
	}

	@Test
	public void pointRecordsSortAndDeduplicate() {
		ChipSeqBedRecord a = new ChipSeqBedRecord(PEAK);
		ChipSeqBedRecord b = new ChipSeqBedRecord("chrII\t1100\t1200\tPeak_7\t500\t.\t9\t-1\t1\t50");
		ChipSeqBedRecord c = new ChipSeqBedRecord("chrI\t5000\t5100\tPeak_1\t500\t.\t9\t-1\t1\t10");
		ChipSeqBedRecord point = a.toPointCoordinates();
		// The point spans location to location + 1, 1150..1151, with offset 0; the source record
		// keeps its start.
		assertEquals("chrII\t1150\t1151\tPeak_7\t1000\t.\t52.5\t-1\t3.2\t0\t.\t0\t.", point.toString());
		assertEquals(1000, a.getStart());
		TreeSet<ChipSeqBedRecord> set = new TreeSet<>();
		set.add(a.toPointCoordinates());
		set.add(b.toPointCoordinates());
		set.add(c.toPointCoordinates());
		// b's point also lands on chrII 1150 (1100 + 50) with the same name Peak_7, so the set
		// keeps only two.
		assertEquals(2, set.size());
		// chrI orders before chrII.
		assertEquals("chrI", set.first().getChromosome());
		b.setName("other");
		// Renaming makes the otherwise equal point distinct, so the name takes part in the
		// ordering.
		assertTrue(set.add(b.toPointCoordinates()));
	}

	@Test
	public void recursiveFileFindsByExtension() throws Exception {
		File dir = tmp.newFolder("wigs");
		new File(dir, "a/b").mkdirs();
		new File(dir, "a/b/x.wig").createNewFile();
		new File(dir, "y.wig").createNewFile();
		new File(dir, "y.wig.norm").createNewFile();
		// Matches on the file-name ending: x.wig in a subfolder is found and y.wig.norm is not.
		List<File> found = new RecursiveFile(dir.getPath()).findFiles(".wig");
		assertEquals(List.of(new File(dir, "a/b/x.wig"), new File(dir, "y.wig")), new ArrayList<>(found));
	}

	@Test
	public void clusterPlacedBetweenGenesAndReadBack() throws Exception {
		// tiny.gff3 on chrII: F27C8.1 5000-7000 on "-", pha-4 8000-9000 on "+"
		ModelFromGFF gff = new ModelFromGFF(new File(getClass().getResource("/org/caldanix/gene/model/tiny.gff3").toURI()));
		// Protein-coding genes on chrII, both as a map and as that chromosome's tree.
		IntervalTreeMap genes = gff.asTree("gene", "chrII", "biotype=protein_coding");
		IntervalTree tree = gff.intervalTreesFromMap(genes).get("chrII");
		ChipSeqBedRecord r1 = new ChipSeqBedRecord("chrII\t7300\t7500\tpha-4_L1\t0\t.\t1\t-1\t1\t100");
		ChipSeqBedRecord r2 = new ChipSeqBedRecord("chrII\t7450\t7600\telt-2_L1\t0\t.\t1\t-1\t1\t50");
		PeakCluster cluster = new PeakCluster("chrII");
		cluster.addPeak(new Peak(r1));
		// Summits at 7300 + 100 = 7400 and 7450 + 50 = 7500; the cluster ID uses their mean, 7450.
		cluster.addPeak(new Peak(r2));
		cluster.locateInGenome(genes, tree);
		assertEquals("chrII_7450", cluster.getID());
		// pha-4 starts at 8000 above the cluster, and F27C8.1 ends at 7000 below it.
		assertEquals("pha-4", cluster.getUpGene());
		assertEquals("F27C8.1", cluster.getDownGene());
		// opposite strands: the nearer gene, 450 below against 550 above
		assertEquals("F27C8.1", cluster.getTarget());
		// Locating writes the cluster ID, size 2 and target into each member's record.
		assertTrue(r1.toString().endsWith("\tchrII_7450\t2\tF27C8.1"));

		ByteArrayOutputStream tab = new ByteArrayOutputStream();
		PrintStream stream = new PrintStream(tab);
		Set<String> all = Set.of("elt-2", "pha-4");
		PeakCluster.reportHeader(stream, new TreeSet<>(all), "\t");
		cluster.report(stream, new TreeSet<>(all), "\t");
		String[] lines = tab.toString().split("\n");
		// Rebuilt from the header and one report row; with only pha-4 in the AllTFs, elt-2 is not
		// among the TFs read back.
		PeakCluster back = new PeakCluster(lines[0].split("\t"), lines[1].split("\t"), new AllTFs(List.of("pha-4")));
		assertEquals(7450, back.getMeanPosition());
		assertEquals("F27C8.1", back.getTarget());
		assertEquals(Set.of("pha-4"), back.getTFs());
	}
}
