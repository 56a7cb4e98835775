/*
 * Runs the gene-model jobs on the small tiny.gff3 and tiny.gtf fixtures. The jobs are name lookup
 * over standard streams, GFF parsing into genes, transcripts and exons, GTF export to BED12, and
 * averaging of exon replicate columns. Stdin and stdout are swapped for buffers and restored in
 * finally blocks.
 */
package org.caldanix.gene.model;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.caldanix.gene.model.exons.ExonSummary;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GeneModelJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File resource(String name) throws Exception {
		return new File(getClass().getResource(name).toURI());
	}

	@Test
	public void wbGeneToCommonNameReadsNamesFromStdin() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		try {
			// Asks for a common name, a sequence name, a gene ID, a transcript name and an unknown
			// name.
			System.setIn(new ByteArrayInputStream("aap-1\nF27C8.1\nWBGene00000003\nF38A6.1a.1\nunknown\n".getBytes()));
			System.setOut(new PrintStream(captured));
			// tiny.gff3 holds an empty line between two genes
			WBGeneToCommonName.main(new String[]{"a", "b", resource("tiny.gff3").getPath()});
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Names known to the GFF come back as they are, and the gene ID and the transcript both
		// resolve to pha-4. Lookups that fail print null. Removing \r makes any platform's line
		// ends compare equal.
		assertEquals("aap-1\nF27C8.1\npha-4\npha-4\nnull\n", captured.toString().replace("\r", ""));
	}

	@Test
	public void modelFromGFFFilesChildrenUnderGeneAndTranscript() throws Exception {
		ModelFromGFF gff = new ModelFromGFF(resource("tiny.gff3"));
		assertEquals(Set.of("WBGene00000001", "WBGene00000002", "WBGene00000003"), gff.getAllGenes());
		// A gene's annotations include those of its transcripts' children.
		assertEquals(5, gff.getGeneAnnotations("WBGene00000001").size());
		assertEquals(4, gff.getTranscriptAnnotations("Y110A7A.10.1").size());
		List<Annotation> exons = gff.getExons("WBGene00000002");
		assertEquals(5000, exons.get(0).getStart());
		assertTrue(exons.get(1) instanceof Exon);
		assertEquals("F27C8.1.1", gff.getTranscriptsForGene("WBGene00000002").get(0).getAttributeValue("Name"));
		// Gives sequence name, common name and gene ID for a transcript name.
		assertArrayEquals(new String[]{"F38A6.1", "pha-4", "WBGene00000003"}, gff.geneNameTriplet("F38A6.1a.1"));
		assertEquals(Set.of("chrI", "chrII"), gff.getChromosomes());
	}

	@Test
	public void gtfTranscriptsToBed12() throws Exception {
		File bed = tmp.newFile("tiny.bed");
		// Only transcripts of type protein_coding are exported.
		new ModelFromGTF(resource("tiny.gtf")).toBedFile(Set.of("protein_coding"), bed);
		List<String> lines = Files.readAllLines(bed.toPath());
		// Start 999 is the 1-based 1000 minus one. Blocks of 201 at offset 0 and 501 at offset
		// 1500 give exons 1000-1200 and 2500-3000.
		assertEquals(List.of(
				"chrI\t999\t3000\tY110A7A.10.1\t0\t+\t1049\t2902\t0\t2\t201,501,\t0,1500,\taap-1",
				"chrII\t4999\t7000\tF27C8.1.1\t0\t-\t5099\t6900\t0\t2\t401,201,\t0,1800,\tF27C8.1"), lines);
	}

	@Test
	public void gtfGenesStartingAtOnePlaceAllGoToTheBed() throws Exception {
		String tiny = Files.readString(resource("tiny.gtf").toPath());
		// Collects every line of WBGene00000001 so it can be repeated as a second gene.
		String aap = tiny.lines().filter(l -> l.contains("WBGene00000001")).map(l -> l + "\n").reduce("", String::concat);
		File gtf = tmp.newFile("same-start.gtf");
		// Renaming the gene, transcript and name gives a new gene starting exactly where aap-1
		// starts.
		Files.writeString(gtf.toPath(), tiny + aap.replace("WBGene00000001", "WBGene00000009").replace("Y110A7A.10.1", "X.1").replace("aap-1", "xx-1"));
		File bed = tmp.newFile("same-start.bed");
		new ModelFromGTF(gtf).toBedFile(Set.of("protein_coding"), bed);
		List<String> names = Files.readAllLines(bed.toPath()).stream().map(l -> l.split("\t")[3]).toList();
		assertTrue(names.toString(), names.containsAll(List.of("Y110A7A.10.1", "X.1", "F27C8.1.1")));
	}

	@Test
	public void exonSummaryAveragesReplicatesByTissueAndTime() throws Exception {
		File in = tmp.newFile("summary");
		Files.writeString(in.toPath(), "ExonID,WBGene,GeneName,Chromosome,Start,End,Length,hlh1_T1_Rep1,hlh1_T1_Rep2,hlh1_T2_Rep1,pha4_T1_Rep1\n"
				+ "1,WBGene00000001,aap-1,chrI,1000,1200,201,2.0,4.0,1.0,10.0\n"
				+ "2,WBGene00000001,aap-1,chrI,2500,3000,501,6.0,8.0,3.0,0.0\n");
		ExonSummary summary = new ExonSummary(in, true);
		// Seven columns precede the first sample column. Columns differing only by _RepN are
		// averaged into one named tissue plus time.
		summary.averageFACSReps(7);
		File out = tmp.newFile("summary.repavg");
		summary.saveTo(out);
		// hlh1T1 averages 2 and 4 into 3, and 6 and 8 into 7. Single replicates are copied with
		// three decimals.
		assertEquals(List.of("ExonID,WBGene,GeneName,Chromosome,Start,End,Length,hlh1T1,hlh1T2,pha4T1",
				"1,WBGene00000001,aap-1,chrI,1000,1200,201,3.000,1.000,10.000",
				"2,WBGene00000001,aap-1,chrI,2500,3000,501,7.000,3.000,0.000"), Files.readAllLines(out.toPath()));
	}
}
