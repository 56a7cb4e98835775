/*
 * Checks the parsing and lookup rules of the formats and cells the RNA-seq jobs build on. Cases
 * range from GFF3 id indexing and STAR log lines to how spliced pairs overlap exons, picking the
 * annotation reader by file name, FASTQ archive naming and MD5 sums over a folder tree. Each test
 * writes its input into a temporary folder or reads a class-path resource, then asserts on the
 * parsed result.
 */
package org.caldanix.LMS.RNASeq;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.RNASeq.merged.ExonicBam;
import org.caldanix.LMS.RNASeq.star.StarLogFile;
import org.caldanix.alignment.PairedEndBAM;
import org.caldanix.formats.GFF3;
import org.caldanix.gene.model.Annotation;
import org.caldanix.gene.model.Exon;
import org.caldanix.gene.model.exons.NonOverlapping;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RNASeqFileRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File resource(String name) throws Exception {
		return new File(getClass().getResource(name).toURI());
	}

	@Test
	public void gff3IndexesIdsWithoutTheirPrefixAndKeepsAttributesAsWritten() throws Exception {
		File gff = tmp.newFile("genes.gff3");
		// The gene and mRNA rows carry Gene: and Transcript: prefixes. The exon row has no ID at
		// all, and the second CDS names a Parent that no row defines.
		Files.writeString(gff.toPath(), "##gff-version 3\n"
				+ "I\tWormBase\tgene\t100\t499\t.\t+\t.\tID=Gene:WBGene00000001;Name=WBGene00000001;locus=abc-1;biotype=protein_coding\n"
				+ "I\tWormBase_transposon\tmRNA\t100\t499\t.\t+\t.\tID=Transcript:Y1.1a;Parent=Gene:WBGene00000001;Name=Y1.1a;odd\n"
				+ "I\tWormBase\tCDS\t100\t199\t.\t+\t0\tID=CDS:Y1.1a;Parent=Transcript:Y1.1a\n"
				+ "I\tWormBase\tCDS\t400\t499\t.\t+\t2\tID=CDS:Y1.1a;Parent=Transcript:Y1.1b\n"
				+ "I\tWormBase\texon\t100\t199\t.\t+\t.\tParent=Transcript:Y1.1a\n");
		GFF3 model = new GFF3(gff.getPath());
		// IDs come back in file order with the text up to the colon dropped. The CDS IDs also
		// reduce to Y1.1a and the exon has no ID, so two IDs remain.
		assertEquals(List.of("WBGene00000001", "Y1.1a"), List.copyOf(model.getIDs()));
		GFF3.Entry gene = model.getEntry("WBGene00000001");
		assertEquals("abc-1", gene.attributes.get("locus"));
		assertEquals("protein_coding", gene.attributes.get("biotype"));
		// the CDS shares the transcript's ID after the prefix; the first row keeps it
		GFF3.Entry transcript = model.getEntry("Y1.1a");
		assertEquals("mRNA", transcript.type);
		assertEquals("WormBase_transposon", transcript.source);
		// Parent keeps its prefix; only the ID value is stripped.
		assertEquals("Gene:WBGene00000001", transcript.attributes.get("Parent"));
		// odd has no = sign and is not stored.
		assertFalse(transcript.attributes.containsKey("odd"));
		// The Name index maps to the very entries that getEntry returns.
		HashMap<String,GFF3.Entry> byName = model.buildAtributeIndex("Name");
		assertSame(gene, byName.get("WBGene00000001"));
		assertSame(transcript, byName.get("Y1.1a"));
	}

	@Test
	public void starLogLinesWithOneBarBecomeTrimmedEntries() throws Exception {
		// The extra line has two bars and must be dropped.
		HashMap<String,String> map = StarLogFile.parse(Files.readString(resource("Log.final.out").toPath())
				+ "odd | line | with two bars\n");
		assertEquals("20000", map.get("Number of input reads"));
		assertEquals("85.10%", map.get("Uniquely mapped reads %"));
		assertEquals("Dec 17 10:00:00", map.get("Started job on"));
		assertFalse(map.containsKey("UNIQUE READS:"));
		assertFalse(map.containsKey("odd"));
		// 15 is the number of one-bar lines in the resource log.
		assertEquals(15, map.size());
	}

	@Test
	public void exonOverlapUsesAlignedBlocksNotTheIntronGap() throws Exception {
		File sam = tmp.newFile("gap.sam");
		// g1's first mate covers 300-349 and 550-599 around a 350-549 gap. Its second mate covers
		// 320-349 and 570-589 around 350-569. So E2 at 400-499 falls inside both gaps. g2's second
		// mate spans 351-400 and touches E2 at 400.
		String s50 = "A".repeat(50), q50 = "I".repeat(50);
		// both mates skip E2 (400-499) inside their N gap; g2's second mate reaches E2 by one base
		Files.writeString(sam.toPath(), "@HD\tVN:1.6\tSO:queryname\n@SQ\tSN:chrI\tLN:1000\n"
				+ "g1\t99\tchrI\t300\t255\t50M200N50M\t=\t320\t300\t" + "A".repeat(100) + "\t" + "I".repeat(100) + "\tHI:i:1\n"
				+ "g1\t147\tchrI\t320\t255\t30M220N20M\t=\t300\t-300\t" + s50 + "\t" + q50 + "\tHI:i:1\n"
				+ "g2\t99\tchrI\t300\t255\t50M\t=\t351\t101\t" + s50 + "\t" + q50 + "\tHI:i:1\n"
				+ "g2\t147\tchrI\t351\t255\t50M\t=\t300\t-101\t" + s50 + "\t" + q50 + "\tHI:i:1\n");
		File bam = RNASeqFileJobsTest.bam(sam, new File(tmp.getRoot(), "gap.bam"));
		NonOverlapping exons = new NonOverlapping(resource("NonOverlappingExons.gff3"));
		// Only g2 is counted; g1's aligned blocks touch no exon.
		assertEquals(1, PairedEndBAM.nonOverlappingExonReadCounts(bam, exons));
		// Counts follow the order getAll gives, here E1, E2, E3.
		int[] counts = exons.getAll().stream().mapToInt(a -> ((Exon)a).count).toArray();
		assertArrayEquals(new int[]{0, 1, 0}, counts);
	}

	@Test
	public void exonicBamReadsAGtfWhenItsNameSaysSo() throws Exception {
		File in = RNASeqFileJobsTest.bam(resource("genome.sam"), tmp.newFile("in.bam"));
		File out = new File(tmp.getRoot(), "out.bam");
		// The .gtf ending selects the GTF reader in the same main that took GFF3 in the other
		// tests.
		ExonicBam.main(new String[]{in.getPath(), resource("exons.gtf").getPath(), out.getPath()});
		// the GTF has E1 and E2 only, so r5 on chrII goes as well
		assertEquals(List.of("r1/1", "r1/1", "r3/1", "r3/1", "r4/1", "r4/1", "r6/1", "r6/1"), RNASeqFileJobsTest.readNames(out));
	}

	@Test
	public void fastqArchiveNamesAndReadLengthOfAGzippedArchive() throws Exception {
		assertEquals("S1.pair2.fastq.gz", FastqArchiveFile.archiveFilename("S1", 2, false));
		// A true last argument drops .gz from the name.
		assertEquals("S1.pair2.fastq", FastqArchiveFile.archiveFilename("S1", 2, true));
		File gz = tmp.newFile("S1.pair1.fastq.gz");
		try (PrintStream out = new PrintStream(new GZIPOutputStream(new FileOutputStream(gz)))) {
			out.print("@r1\nACGTACGTAC\n+\nIIIIIIIIII\n@r2\nACG\n+\nIII\n");
		}
		FastqArchiveFile cell = new FastqArchiveFile();
		cell.setValue(gz.getPath(), false);
		// r1 has 10 bases and r2 only 3; the result is r1's length.
		assertEquals(10, cell.readLength());
	}

	@Test
	public void md5sumsCoverSubfoldersAndOnlyTheGivenExtensions() throws Exception {
		File dir = tmp.getRoot();
		Files.writeString(new File(dir, "a.bam").toPath(), "abc");
		Files.writeString(new File(dir, "a.wig").toPath(), "abc");
		new File(dir, "WIG").mkdir();
		Files.writeString(new File(dir, "WIG/x.bw").toPath(), "");
		MD5sum cell = new MD5sum();
		// The cell takes the string form of calculate's result. The WIG subfolder is scanned,
		// while a.wig is left out by its extension.
		cell.setValue(MD5sum.calculate(dir.getPath(), new String[]{".bam", ".bw"}).toString(), false);
		assertEquals("900150983cd24fb0d6963f7d28e17f72", cell.getMD5(new File(dir, "a.bam").getPath()));
		// A path without a digest gives an empty string, not null.
		assertEquals("", cell.getMD5(new File(dir, "a.wig").getPath()));
		// Files are split by extension into the BAM list and the bigwig list.
		assertEquals(List.of(new File(dir, "a.bam").getPath()), cell.getBAMFiles());
		assertEquals(List.of(new File(dir, "WIG/x.bw").getPath()), cell.getBigWigFiles());
	}
}
