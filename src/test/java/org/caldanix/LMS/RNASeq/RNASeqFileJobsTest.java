/*
 * Drives the RNA-seq file programs directly on small SAM fixtures converted to BAM, and checks the
 * records, counts and text they write. Most tests call a main in this JVM. runMain loads a main by
 * class name and turns a class that cannot be loaded into a skipped test. Reference lists such as
 * HistoneTranscripts live at fixed paths, so make writes one only when absent and reports whether
 * it did, and the finally blocks remove only what the test made. readNames gives each output
 * record as name/HI, so tests compare both which reads survive and in what order.
 */
package org.caldanix.LMS.RNASeq;

import static org.junit.Assert.*;

import htsjdk.samtools.SAMFileWriter;
import htsjdk.samtools.SAMFileWriterFactory;
import htsjdk.samtools.SAMRecord;
import htsjdk.samtools.SamReader;
import htsjdk.samtools.SamReaderFactory;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.caldanix.LMS.RNASeq.md5.MD5sum;
import org.caldanix.LMS.RNASeq.merged.ExonSummary;
import org.caldanix.LMS.RNASeq.merged.ExonicBam;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetModel;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.jdom2.input.SAXBuilder;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The RNA-seq file jobs on a small paired-end genome BAM (fragments r1..r6 on exons E1, E2 of
 * chrI and E3 of chrII; r2 intronic, r4 a two-place multi-mapper) and a transcriptome BAM.
 */
public class RNASeqFileJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File resource(String name) throws Exception {
		// Resources are looked up relative to this class's package and turned into files, so they
		// must sit as plain files on the class path.
		return new File(getClass().getResource(name).toURI());
	}

	/** the resource SAM written as a BAM */
	static File bam(File sam, File out) throws Exception {
		// The writer takes the SAM's header and is told the input is presorted, so it keeps the
		// records in file order, which readNames relies on.
		try (SamReader reader = SamReaderFactory.makeDefault().open(sam);
				SAMFileWriter writer = new SAMFileWriterFactory().makeBAMWriter(reader.getFileHeader(), true, out)) {
			for (SAMRecord rec : reader) writer.addAlignment(rec);
		}
		return out;
	}

	static List<String> readNames(File bam) throws Exception {
		List<String> names = new ArrayList<>();
		try (SamReader reader = SamReaderFactory.makeDefault().open(bam)) {
			// A record without an HI tag yields name/null.
			for (SAMRecord rec : reader) names.add(rec.getReadName() + "/" + rec.getAttribute("HI"));
		}
		return names;
	}

	/** Grid jobs start mains by class name; the ones waiting for other issues' classes are skipped. */
	static void runMain(String cls, String... args) throws Exception {
		Class<?> c = null;
		try {
			c = Class.forName(cls);
		} catch (ClassNotFoundException exc) {
			// The assumption failure ends the test as skipped, so past this point c is always
			// loaded.
			Assume.assumeNoException(cls + " is not built yet", exc);
		}
		// main is static, hence the null target; the cast passes args as one argument instead of
		// spreading it as varargs.
		c.getMethod("main", String[].class).invoke(null, (Object)args);
	}

	/** a file at a fixed path that the test makes, unless it is already there */
	static boolean make(File f, String text) throws Exception {
		// false tells the caller the file was already there and must be left alone.
		if (f.exists()) return false;
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return true;
	}

	/** removes the file and the folders above it that it leaves empty */
	static void remove(File f) {
		// File.delete fails on a folder that still holds entries, so the walk stops at the first
		// parent that is not empty.
		for (File d = f.getAbsoluteFile(); d != null && d.delete(); d = d.getParentFile());
	}

	@Test
	public void exonicBamKeepsFragmentsOnExons() throws Exception {
		File in = bam(resource("genome.sam"), tmp.newFile("in.name.sorted.bam"));
		File out = new File(tmp.getRoot(), "in.exonic.bam");
		ExonicBam.main(new String[]{in.getPath(), resource("NonOverlappingExons.gff3").getPath(), out.getPath()});
		// r2, the intronic fragment, is the only one missing; every kept fragment appears as two
		// records.
		assertEquals(List.of("r1/1", "r1/1", "r3/1", "r3/1", "r4/1", "r4/1", "r5/1", "r5/1", "r6/1", "r6/1"), readNames(out));
	}

	@Test
	public void exonSummaryCountsFragmentsPerExon() throws Exception {
		File in = bam(resource("genome.sam"), tmp.newFile("x.exonic.bam"));
		// The output name swaps the .bam ending for .exon.csv, next to the input. Per-base rates
		// are 3/100, 2/100 and 1/50, that is 0.03, 0.02 and 0.02. So E1 gets 0.03 / 0.07 x 1e6 =
		// 428571.429.
		ExonSummary.main(new String[]{in.getPath(), resource("NonOverlappingExons.gff3").getPath()});
		// E1: r1 r3 r6, E2: r3 r4, E3: r5 (50 bp); TPM = count/length scaled to 1e6 over 0.07
		assertEquals(List.of("ExonID,WBGene,SequenceName,GeneName,Chromosome,Start,End,Length,Readcount,TPM",
				"E1,WBGene00000001,Y1.1,abc-1,chrI,100,199,100,3,428571.429",
				"E2,WBGene00000001,Y1.1,abc-1,chrI,400,499,100,2,285714.286",
				"E3,WBGene00000002,Z2.2,Z2.2,chrII,101,150,50,1,285714.286"),
				Files.readAllLines(new File(tmp.getRoot(), "x.exonic.exon.csv").toPath()));
	}

	@Test
	public void expressionIdKeepsReadsOnTheXomeAndCountsHistoneReads() throws Exception {
		File hist = new File("/net/waterston/vol9/References/WS245/HistoneTranscripts");
		// made records whether this test created the histone list at its fixed path, so the
		// finally block removes only its own file.
		boolean made = make(hist, "F45F2.4\n");
		try {
			File in = bam(resource("xome.sam"), tmp.newFile("xome.bam"));
			File sam = new File(tmp.getRoot(), "xome.out.sam");
			// reads.out is expected in the temporary folder, which holds both the input BAM and
			// the output SAM.
			runMain("org.caldanix.LMS.RNASeq.merged.ExpressionID", in.getPath(), resource("xome.fa").getPath(), sam.getPath(), "Cel");
			// x4's second place (T09B4.23) is not in the fasta; x5 is unmapped
			assertEquals(List.of("x1/null", "x2/null", "x3/null", "x4/null"), readNames(sam));
			assertEquals(List.of("Total Read Count: 4", "Histone Read Count: 1"),
					Files.readAllLines(new File(tmp.getRoot(), "reads.out").toPath()));
		} finally {
			if (made) remove(hist);
		}
	}

	@Test
	public void bamsDropsRibosomalAndHistoneAlignments() throws Exception {
		File dir = new File("/net/waterston/vol9/References/WS245");
		boolean madeH = make(new File(dir, "HistoneTranscripts"), "F45F2.4\n");
		boolean madeR = make(new File(dir, "rRNATranscripts"), "F31C3.7\nT09B4.23\n");
		try {
			File in = bam(resource("xome.sam"), tmp.newFile("merged.bam"));
			File out = new File(tmp.getRoot(), "xome.bam");
			// The output keeps x1, x4 and x5 and loses x2 and x3.
			Bams.main(new String[]{"true", "true", out.getPath(), "Cel", in.getPath()});
			assertEquals(List.of("x1/null", "x4/null", "x5/null"), readNames(out));
		} finally {
			if (madeH) remove(new File(dir, "HistoneTranscripts"));
			if (madeR) remove(new File(dir, "rRNATranscripts"));
		}
	}

	@Test
	public void mergedIdScalesAWig() throws Exception {
		File in = tmp.newFile("in.wig");
		Files.writeString(in.toPath(), "track type=wiggle_0\nfixedStep chrom=chrI start=1 step=1\n12\n3\nfixedStep chrom=chrII start=1 step=1\n0.5\n");
		File out = new File(tmp.getRoot(), "out.wig");
		// Scale factor 0.5 maps 12 to 6.00, 3 to 1.50 and 0.5 to 0.25. The track and fixedStep
		// lines pass through unchanged, and values are printed with two decimals.
		runMain("org.caldanix.LMS.RNASeq.merged.MergedID", in.getPath(), "0.5", out.getPath());
		assertEquals(List.of("track type=wiggle_0", "fixedStep chrom=chrI start=1 step=1", "6.00", "1.50",
				"fixedStep chrom=chrII start=1 step=1", "0.25"), Files.readAllLines(out.toPath()));
	}

	@Test
	public void rpkmFromThetaMeans() throws Exception {
		// the program reads data.tr from the working directory
		File dataTr = new File("data.tr");
		// The assertion sits before the try, so an existing data.tr fails the test and is never
		// removed.
		assertTrue(make(dataTr, "# M 3\nG1 Transcript:Y1.1a 1000 950\nG2 Transcript:F45F2.4 500 450\nG3 Transcript:F31C3.7 2000 1950\n"));
		try {
			File base = new File(tmp.getRoot(), "s1");
			Files.writeString(new File(tmp.getRoot(), "s1.thetaMeans").toPath(), "# T 3 2\n1 2e-6 1e-7\n2 1e-6 1e-7\n3 5e-7 1e-7\n");
			// RPKM is theta x 1e9 divided by the third field: 2e-6 x 1e9 / 1000 = 2, 1e-6 x 1e9 /
			// 500 = 2, and 5e-7 x 1e9 / 2000 = 0.25. Output goes to the base path plus
			// .transcript.rpkm, with the Transcript: prefix dropped from the names.
			RPKMfromThetaMeans.main(new String[]{base.getPath()});
			assertEquals(List.of("Y1.1a 2.000000", "F45F2.4 2.000000", "F31C3.7 0.250000"),
					Files.readAllLines(new File(tmp.getRoot(), "s1.transcript.rpkm").toPath()));
		} finally {
			remove(dataTr);
		}
	}

	@Test
	public void wormPolyARescalesWithoutHistoneReads() throws Exception {
		// reads.out in the same folder as the rpkm file supplies both counts.
		Files.writeString(new File(tmp.getRoot(), "reads.out").toPath(), "Total Read Count: 4\nHistone Read Count: 1\n");
		File rpkm = tmp.newFile("e.mRNA.gene.rpkm");
		Files.writeString(rpkm.toPath(), "WBGene1 2.0\nWBGene2,x,0.75\n");
		// Conversion is total / (total - histone) = 4 / 3 = 1.333333. So 2.0 becomes 2.666667 and
		// 0.75 becomes 1.000000. The comma-separated row comes out space-separated, with its
		// middle field kept.
		WormPolyA polyA = new WormPolyA(rpkm);
		polyA.run();
		assertEquals(List.of("# TotalReads=4 HistoneReads=1 Conversion=1.333333", "WBGene1 2.666667", "WBGene2 x 1.000000"),
				Files.readAllLines(polyA.getOutputFile().toPath()));
	}

	@Test
	public void mergedReadCountsAndUniqueBamFillTheMergedRow() throws Exception {
		// The path repeats the row's UserName, DataSet and LibraryID and ends in Merged_1 for
		// MergedCount 1.
		File dir = new File("/net/labstore/vol9/RNASeq/junit7/ds/lib/Merged_1");
		File rRNA = new File("/net/waterston/vol9/References/WS245/rRNATranscripts");
		boolean madeR = make(rRNA, "F31C3.7\nT09B4.23\n");
		dir.mkdirs();
		MySql db = MySql.getMySql();
		// The row is inserted before the try, so the finally block deletes it even when a main
		// fails.
		db.execute("insert into RNASeqMerged (MergedID,UserName,DataSet,LibraryID,MergedCount,Species) values ('junit7_Merged1','junit7','ds','lib',1,'Cel')");
		try {
			File genome = bam(resource("genome.sam"), new File(dir, "Aligned.toGenome.out.bam"));
			bam(resource("xome.sam"), new File(dir, "Aligned.toTranscriptome.out.bam"));
			// Both BAMs must be in the folder before these two mains run on the same row, in this
			// order.
			runMain("org.caldanix.LMS.RNASeq.merged.BAMs", "junit7_Merged1");
			runMain("org.caldanix.LMS.RNASeq.merged.UniqueMergedBam", "junit7_Merged1", genome.getPath());
			ResultSet rs = db.execute("select GenomeReads,XomeReads,rRNAReads,UniqueGenomeMappedReads from RNASeqMerged where MergedID='junit7_Merged1'");
			assertTrue(rs.next());
			// six mapped genome pairs, four mapped xome reads (x2 and x4 on rRNA), five pairs with NH 1
			assertEquals(List.of(6, 4, 2, 5), List.of(rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4)));
			// Only r4, the multi-mapper, is missing here; r2 stays although it is intronic.
			assertEquals(List.of("r1/1", "r1/1", "r2/1", "r2/1", "r3/1", "r3/1", "r5/1", "r5/1", "r6/1", "r6/1"),
					readNames(new File(dir, "Aligned.toGenome.unique.bam")));
		} finally {
			db.execute("delete from RNASeqMerged where MergedID='junit7_Merged1'");
			// listFiles is not recursive, so this clears only files directly in the folder before
			// remove climbs upward.
			for (File f : dir.listFiles()) f.delete();
			remove(dir);
			if (madeR) remove(rRNA);
		}
	}

	/**
	 * The listeners attribute names the columns the test expects to be refilled from a column.
	 * MD5s feeds the BAM digest and bigwig columns, and LogFile feeds the four STAR statistics.
	 */
	static String sheet = "<SpreadSheet title='cells' model='org.caldanix.spreadsheet.SpreadSheetModel' panel='org.caldanix.spreadsheet.SpreadSheetPanel'>"
			+ "<Column header='BAM' class='org.caldanix.LMS.RNASeq.md5.BAMFile'/>"
			+ "<Column header='MD5s' class='org.caldanix.LMS.RNASeq.md5.MD5sum' listeners='BAMMD5,MultipleStr1,MultipleStr1MD5'/>"
			+ "<Column header='BAMMD5' class='org.caldanix.LMS.RNASeq.md5.BAMMD5'/>"
			+ "<Column header='MultipleStr1' class='org.caldanix.LMS.RNASeq.wig.MultipleStr1'/>"
			+ "<Column header='MultipleStr1MD5' class='org.caldanix.LMS.RNASeq.wig.MultipleStr1MD5'/>"
			+ "<Column header='LogFile' class='org.caldanix.LMS.RNASeq.star.StarLogFile' listeners='#Reads,%Unique,MappedReads,%Other'/>"
			+ "<Column header='#Reads' class='org.caldanix.LMS.RNASeq.star.NumberReads'/>"
			+ "<Column header='%Unique' class='org.caldanix.LMS.RNASeq.star.PercentUniquelyMapped'/>"
			+ "<Column header='MappedReads' class='org.caldanix.LMS.RNASeq.star.MappedReads'/>"
			+ "<Column header='%Other' class='org.caldanix.LMS.RNASeq.star.PercentUnmappedOther'/>"
			+ "</SpreadSheet>";

	@Test
	public void md5WigAndStarCellsFollowTheirSourcesInASheet() throws Exception {
		// The model is built from the parsed config, then handed that config through setConfig
		// before any row is added.
		SpreadSheet config = new SpreadSheet(new SAXBuilder().build(new StringReader(sheet)).getRootElement());
		SpreadSheetModel model = config.newModel();
		model.setConfig(config);
		int r = model.addEmptyRow();
		File dir = tmp.getRoot();
		File bam = new File(dir, "Aligned.toGenome.out.bam");
		Files.writeString(bam.toPath(), "abc");
		new File(dir, "WIG").mkdir();
		File bw = new File(dir, "WIG/Signal.UniqueMultiple.str1.out.bw");
		Files.writeString(bw.toPath(), "");
		// The source cells are set first, and only then are the dependent cells read.
		model.setValue(r, "BAM", bam.getPath(), true);
		// calculate scans the folder, subfolders included, for .bam and .bw files.
		model.setValue(r, "MD5s", MD5sum.calculate(dir.getPath(), new String[]{".bam", ".bw"}), true);
		// md5sum of "abc" and of an empty file
		assertEquals("900150983cd24fb0d6963f7d28e17f72", model.getValueAt(r, config.getColumn("BAMMD5")).toString());
		assertEquals(bw.getPath(), model.getValueAt(r, config.getColumn("MultipleStr1")).toString());
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", model.getValueAt(r, config.getColumn("MultipleStr1MD5")).toString());

		model.setValue(r, "LogFile", Files.readString(resource("Log.final.out").toPath()), true);
		assertEquals("20000", model.getValueAt(r, config.getColumn("#Reads")).toString());
		// Unlike the raw log value 85.10%, this cell reads as a bare number.
		assertEquals(85.10, Double.parseDouble(model.getValueAt(r, config.getColumn("%Unique")).toString()), 1e-9);
		assertEquals("18066", model.getValueAt(r, config.getColumn("MappedReads")).toString());
		// %Other keeps its percent sign.
		assertEquals("0.55%", model.getValueAt(r, config.getColumn("%Other")).toString());
	}
}
