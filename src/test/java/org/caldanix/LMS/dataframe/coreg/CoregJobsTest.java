/*
 * Writes a gene GFF, an expression table, a data table, an operon list and an investigation XML at
 * the fixed paths the code under test reads, and records each in made so @After deletes them. One
 * test runs Operons.main with System.out captured; the other builds CoregulationFrame.distanceMap
 * over the data set the XML names. The gene layout makes the expected distances easy to derive by
 * hand.
 */
package org.caldanix.LMS.dataframe.coreg;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs Operons and CoregulationFrame's gene-pair study on files made at their fixed paths: genes
 * n=1..170 (S<n>, WBGene n) 1000 bases long, 1001 apart, on "-" when n ends in 7; the values of
 * gene n are (2n^2 + 10c)/1000 for column c.
 */
public class CoregJobsTest {
	static final File GFF = new File("/net/labserver/vol9/References/WS245/AllWormBase.withTransposon.gff3");
	static final File EXP = new File("/net/labserver/vol2/home/labuser/FACS/FACS_AllGenes_RepAvg_Max1.csv");
	static final File TSV = new File("/net/labserver/vol2/home/labuser/OperonGenes.tsv");
	static final File XML = new File("/net/labserver/vol2/home/labuser/facsFuzzy.xml");
	static final File DATA = new File("/net/labserver/vol2/home/labuser/Max1AvgRepGeneTPM.csv");
	List<File> made = new ArrayList<>();

	void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		made.add(file);
	}

	@Before
	public void makeFiles() throws Exception {
		StringBuilder gff = new StringBuilder("##gff-version 3\n");
		StringBuilder exp = new StringBuilder("SequenceName,CommonName");
		StringBuilder data = new StringBuilder("Gene");
		for (int c = 0; c < 35; ++c) {
			exp.append(",c").append(c);
			data.append(",c").append(c);
		}
		for (int n = 1; n <= 170; ++n) {
			// For example, gene 1 spans 1000-1999 and gene 2 spans 3000-3999, so gene 3 starts
			// 1001 after gene 2 ends. Genes above 160 go on chromosome II, but their starts keep
			// the same formula.
			int start = 1000 + (n - 1) * 2000;
			gff.append(String.format("%s\tWormBase\tgene\t%d\t%d\t.\t%s\t.\tID=Gene:WBGene%08d;Name=WBGene%08d;sequence_name=S%d;biotype=protein_coding\n",
					n > 160 ? "II" : "I", start, start + 999, n % 10 == 7 ? "-" : "+", n, n, n));
			exp.append("\nS").append(n).append(",S").append(n);
			data.append("\nS").append(n);
			for (int c = 0; c < 35; ++c) {
				// For n=2 the values are 0.008, 0.018, … and for n=3 they are 0.018, 0.028, …, a
				// gap of 0.010 in all 35 columns. That gives the Euclidean distance sqrt(35)·0.010
				// asserted below.
				String v = String.format(",%.3f", (2.0 * n * n + 10 * c) / 1000);
				exp.append(v);
				data.append(v);
			}
		}
		write(GFF, gff.toString());
		write(EXP, exp + "\n");
		write(DATA, data + "\n");
		// Only genes 2-3 (CEOP1) and 12-13 (CEOP4) form operons here, which is why the Operons set
		// holds 2 pairs.
		write(TSV, "WBGene00000002\tS2\tCEOP1\nWBGene00000003\tS3\tCEOP1\nWBGene00000012\tS12\tCEOP4\nWBGene00000013\tS13\tCEOP4\n");
		// Names one data set, whose file is the data table written above.
		write(XML, "<Investigation><DataSet name=\"Max1AvgRepGeneTPM\" file=\"Max1AvgRepGeneTPM.csv\"/></Investigation>\n");
	}

	@After
	public void removeFiles() {
		for (File file : made) file.delete();
	}

	@Test
	public void operonsPrintDistancesOfNeighbourGenes() throws Exception {
		// Output is captured in a buffer, and the real stream is restored in finally even if main
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(captured));
			Operons.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = captured.toString().split("\n");
		// the shipped operon list gives 8 neighbour pairs; distances grow with n, so ranks follow
		assertEquals(8, lines.length);
		assertEquals("CEOP1,1,S2,S3,0.059,0.125,0.350,0.125", lines[0]);
		assertEquals("CEOP6,2,S30,S31,0.722,1.000,4.270,1.000", lines[7]);
	}

	@Test
	public void coregulationPairsByOrientationAndOperon() throws Exception {
		TreeMap<String, TreeSet<GenePair>> map = CoregulationFrame.distanceMap("Max1AvgRepGeneTPM");
		assertEquals(List.of("HeadToHead", "HeadToTail", "Operons", "Random", "TailToTail"), new ArrayList<>(map.keySet()));
		TreeSet<GenePair> operons = map.get("Operons");
		assertEquals(2, operons.size());
		GenePair first = operons.first();
		assertEquals("WBGene00000002", first.lowGene.getGeneID());
		assertEquals("WBGene00000003", first.highGene.getGeneID());
		assertEquals(1001, first.genomicDistance);
		assertEquals(Math.sqrt(35) * 0.010, first.expDistance, 1e-9);
		// each gene on "-" (7, 17 ... 167) meets a "+" gene with its tail below and its head above
		assertEquals(17, map.get("HeadToHead").size());
		assertEquals(17, map.get("TailToTail").size());
		// Every one of the 10000 random pairs must yield an expression distance.
		assertEquals(10000, map.get("Random").size());
		assertEquals(10000, GenePair.getExpDistance(map.get("Random")).length);
	}
}
