/*
 * Runs the Finisher main in a child JVM for each program it handles, then checks what it leaves in
 * the database and in the job folder. Each test first seeds the row and the input files that
 * program reads. It then calls finish, which lays down the reference files through RNASeqFixtures,
 * starts the child process in the job folder and requires exit code 0. get reads a single value
 * back and fails if no row matches. Every row id carries the run's ID suffix, so cleanUp can
 * delete this run's rows by pattern, remove the reference files this run made and delete the
 * sequencing folder.
 */
package org.caldanix.LMS.RNASeq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;

import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * "Finisher &lt;id&gt; &lt;program&gt;" as a grid job runs it: a process in the job's folder, on hand-made
 * files and the WS245 reference fixtures. (MergeBAMs, RemoveDup and HTSeq-count from the sheets:
 * see views.RNASeqSheetsTest.)
 */
public class FinisherTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A short per-run suffix taken from the nanosecond clock; every row id and the SEQ folder
	 * embed it, which is what lets cleanUp match this run's rows with like '%ID%'.
	 */
	static final String ID = "finT" + System.nanoTime() % 10000;
	/**
	 * A fixed location outside the temporary folder, used by the tests whose program finds its
	 * folder from the row's fields; cleanUp removes it with everything below it.
	 */
	static final File SEQ = new File("/net/labstore/vol9/RNASeq/" + ID);
	/**
	 * Records which reference files this instance created, so cleanUp removes only those and
	 * leaves files that existed before the run.
	 */
	RNASeqFixtures fix = new RNASeqFixtures();
	MySql db;

	@After
	public void cleanUp() throws Exception {
		// Each entry is table:key column; the split gives the table and the column that is matched
		// against the run's ID.
		for (String t : new String[]{"RNASeqMerged:MergedID", "RNASeqMergedExpression:ExpressionID", "RNASeqIndividualAlign:AlignmentID",
				"RNASeqAnalysis:AnalysisID", "RNASeqUnification:UnificationID", "RNASequencing:SequencingID", "AlignmentReference:ReferenceID"}) {
			String[] k = t.split(":");
			MySql.getMySql().execute(String.format("delete from %s where %s like '%%%s%%'", k[0], k[1], ID));
		}
		fix.remove();
		RNASeqFixtures.delete(SEQ);
	}

	void finish(File dir, String id, String program) throws Exception {
		// The reference files must exist before the child starts, since they sit at fixed paths;
		// files already present are kept as they are.
		fix.reference();
		db = MySql.getMySql();
		// The child gets this JVM's class path, so it loads the same classes. Its working
		// directory is the job folder, where the inputs were written and the outputs are read
		// back. inheritIO shows its output in the test log.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "org.caldanix.LMS.RNASeq.Finisher", id, program)
				.directory(dir).inheritIO().start();
		// A nonzero exit fails the test here, before any database check runs.
		assertEquals(0, p.waitFor());
	}

	String get(String sql) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		// getString returns null for an SQL NULL, so the assertNotNull checks elsewhere pass only
		// when the program set that column.
		assertTrue(sql, rs.next());
		return rs.getString(1);
	}

	@Test
	public void seldupStoresTheDuplicateRateAndTheErrorFiles() throws Exception {
		// The path repeats the row's UserName, DataSet and LibraryID and ends in Merged_1 for
		// MergedCount 1.
		File dir = new File(SEQ, "ds/lib/Merged_1");
		dir.mkdirs();
		MySql.getMySql().execute(String.format("insert into RNASeqMerged (MergedID,UserName,DataSet,LibraryID,MergedCount) values ('%s_M','%s','ds','lib',1)", ID, ID));
		Files.writeString(new File(dir, "seldup.out.log").toPath(), "reads 1000\n0.125 estimated PCR duplicate rate\n");
		// The expected GridErrorFiles JSON maps CalcDupRate to this file's path.
		File err = new File(dir, "CalcDupRate_" + ID + "_M.e12");
		Files.writeString(err.toPath(), "finished\n");
		finish(dir, ID + "_M", "Seldup");
		// 0.125 is the number on the log line ending in "estimated PCR duplicate rate".
		assertEquals(0.125, Double.parseDouble(get("select PCRDupRate from RNASeqMerged where MergedID='" + ID + "_M'")), 1e-6);
		assertEquals("{\"CalcDupRate\":\"" + err.getPath() + "\"}", get("select GridErrorFiles from RNASeqMerged where MergedID='" + ID + "_M'"));
	}

	@Test
	public void bitseqInTheJobFolderWritesEachSubsetsTpmAndDenominator() throws Exception {
		File dir = tmp.getRoot();
		String id = "BitSeq_" + ID;
		MySql.getMySql().execute(String.format("insert into RNASeqMergedExpression (ExpressionID) values ('%s')", id));
		// The fourth transcript is the ncRNA in the fixtures, so it appears in neither mRNA
		// output. Y1A.1 is written with a Transcript: prefix and the others without one, yet the
		// expected rows name it without the prefix.
		Files.writeString(new File(dir, "data.tr").toPath(), "# M 4\nG1 Transcript:Y1A.1 1000 1000\nG2 Y1A.2 2000 2000\nG3 Y1A.3 1000\nG4 Y1A.4 1000 1000\n");
		Files.writeString(new File(dir, id + ".thetaMeans").toPath(), "# T\n1 0.2 0.01\n2 0.6 0.01\n3 0.1 0.01\n4 0.4 0.01\n");
		// Without the histone, the mRNA sum is 2e-4 + 3e-4 = 5e-4. So Y1A.1 gets 2e-4 / 5e-4 x 1e6
		// = 400000 and Y1A.2 gets 600000. Gene names are the fixture locus where there is one,
		// else the sequence name.
		finish(dir, id, "BitSeq");
		// theta/length: 2e-4, 3e-4, 1e-4 (histone), 4e-4 (ncRNA); "G3 Y1A.3 1000" has its length third
		assertEquals(List.of("Y1A.1 abc-1 mRNA 400000.000000", "Y1A.2 Y1A.2 mRNA 600000.000000"),
				Files.readAllLines(new File(dir, id + ".mRNA.nohistone.gene.tpm.csv").toPath()));
		// The denominator sums theta/length over the three mRNA transcripts, the histone included:
		// 2e-4 + 3e-4 + 1e-4 = 6e-4.
		assertEquals(6e-4, Double.parseDouble(Files.readString(new File(dir, id + ".mRNA.transcript.tpm.denom.csv").toPath())), 1e-12);
		// Alone in its subset, the histone transcript takes the whole million.
		assertEquals(List.of("Y1A.3 his-1 mRNA 1000000.000000"), Files.readAllLines(new File(dir, id + ".histone.gene.tpm.csv").toPath()));
		assertNotNull(get("select ExpressionCompleted from RNASeqMergedExpression where ExpressionID='" + id + "'"));
		// MD5s is only checked for containing the name of the all-transcript file.
		assertTrue(get("select MD5s from RNASeqMergedExpression where ExpressionID='" + id + "'").contains(id + ".all.transcript.tpm.csv"));
	}

	@Test
	public void starStoresLogsErrorsRibosomalReadsAndTracksTheWigs() throws Exception {
		File dir = new File(SEQ, "WS245_STAR");
		dir.mkdirs();
		String id = "WS245_STAR_" + ID;
		// SequenceDirectory points at SEQ, and the test works in its WS245_STAR subfolder, which
		// matches the row's Reference and Aligner values.
		MySql.getMySql().execute(String.format("insert into RNASeqIndividualAlign (AlignmentID,Reference,Aligner,SequenceDirectory,Species) values ('%s','WS245','STAR','%s','Cel')", id, SEQ));
		Files.writeString(new File(dir, "GenomeLog.out").toPath(), "all fine\n");
		// Only the transcriptome log has an EXITING line, and Notes is expected to hold that line
		// alone, prefixed with Xome.
		Files.writeString(new File(dir, "XomeLog.out").toPath(), "EXITING: fatal Error\n");
		File log = new File("src/test/resources/org/caldanix/LMS/RNASeq/Log.final.out");
		Files.copy(log.toPath(), new File(dir, "GenomeLog.final.out").toPath());
		Files.copy(log.toPath(), new File(dir, "XomeLog.final.out").toPath());
		// The transcriptome BAM is made from the xome reads, the source of the rRNAReads count
		// checked below.
		RNASeqFileJobsTest.bam(new File("src/test/resources/org/caldanix/LMS/RNASeq/xome.sam"), new File(dir, "Aligned.toTranscriptome.out.bam"));
		Files.writeString(new File(dir, "Signal.Unique.str1.out.wig").toPath(), "fixedStep chrom=chrI start=1 step=1\n1\n");
		finish(dir, id, "STAR");
		assertEquals("Xome: EXITING: fatal Error", get("select Notes from RNASeqIndividualAlign where AlignmentID='" + id + "'"));
		assertEquals(Files.readString(log.toPath()), get("select GenomicLogFile from RNASeqIndividualAlign where AlignmentID='" + id + "'"));
		// x2 and x4 lie on the rRNA transcripts
		assertEquals("2", get("select rRNAReads from RNASeqIndividualAlign where AlignmentID='" + id + "'"));
		assertNotNull(get("select AlignCompleted from RNASeqIndividualAlign where AlignmentID='" + id + "'"));
		// The wig's first line must now be a track line whose name is the id joined directly to
		// the file's stem, with no separator.
		assertTrue(Files.readAllLines(new File(dir, "Signal.Unique.str1.out.wig").toPath()).get(0).startsWith("track type=wiggle_0 name=\"" + id + "Signal.Unique.str1\""));
		// the alignment report reads the genomic log
		assertEquals("20000", AlignmentID.logReport(id).get("Number of input reads"));
	}

	@Test
	public void analysisNamesThePplrRowsByTheReferenceTranscripts() throws Exception {
		File dir = tmp.getRoot();
		File fa = new File(dir, "xome.fa");
		Files.writeString(fa.toPath(), ">Y1A.4\nAC\n>Y1A.1\nAC\n");
		// The analysis row's Reference column points at this row, which supplies the transcript
		// fasta.
		MySql.getMySql().execute(String.format("insert into AlignmentReference (ReferenceID,SequenceFile) values ('%s_x','%s')", ID, fa));
		MySql.getMySql().execute(String.format("insert into RNASeqAnalysis (AnalysisID,Reference) values ('%s_a','%s_x')", ID, ID));
		Files.writeString(new File(dir, "data.pplr").toPath(), "# PPLR\n0.9 0.1\n0.2 0.8\n");
		// The fasta lists Y1A.4 before Y1A.1, and the PPLR rows are named in that order. Each
		// named row gets four name fields before its two values, and the # header line stays
		// first.
		finish(dir, ID + "_a", "Analysis");
		assertEquals(List.of("# PPLR", "Y1A.4 Y1A.4 Y1A.4 ncRNA 0.9 0.1", "Y1A.1 Y1A.1 abc-1 mRNA 0.2 0.8"),
				Files.readAllLines(new File(dir, "transcript.pplr").toPath()));
		assertNotNull(get("select Completed from RNASeqAnalysis where AnalysisID='" + ID + "_a'"));
	}

	@Test
	public void archiveSumsTheJobFolderAndTheOtherProgramsStampTheirRows() throws Exception {
		File dir = tmp.getRoot();
		Files.writeString(new File(dir, "s.pair1.fastq.gz").toPath(), "abc");
		MySql.getMySql().execute(String.format("insert into RNASequencing (SequencingID) values ('%s_s')", ID));
		MySql.getMySql().execute(String.format("insert into RNASeqUnification (UnificationID) values ('%s_u')", ID));
		MySql.getMySql().execute(String.format("insert into RNASeqAnalysis (AnalysisID) values ('%s_m')", ID));
		MySql.getMySql().execute(String.format("insert into RNASeqMergedExpression (ExpressionID) values ('%s_c')", ID));
		// The sequencing row's MD5s becomes a JSON object keyed by each file's path in the job
		// folder.
		finish(dir, ID + "_s", "Archive");
		assertEquals("{\"" + new File(dir, "s.pair1.fastq.gz") + "\":\"900150983cd24fb0d6963f7d28e17f72\"}", get("select MD5s from RNASequencing where SequencingID='" + ID + "_s'"));
		// Training and Normalize both finish the same unification row, and its two stamps are
		// checked together after all four runs.
		finish(dir, ID + "_u", "Training");
		finish(dir, ID + "_u", "Normalize");
		finish(dir, ID + "_m", "Monocle");
		finish(dir, ID + "_c", "Cufflinks");
		assertNotNull(get("select UnificationCompleted from RNASeqUnification where UnificationID='" + ID + "_u'"));
		assertNotNull(get("select DeconvolutionCompleted from RNASeqUnification where UnificationID='" + ID + "_u'"));
		assertNotNull(get("select Completed from RNASeqAnalysis where AnalysisID='" + ID + "_m'"));
		assertNotNull(get("select ExpressionCompleted from RNASeqMergedExpression where ExpressionID='" + ID + "_c'"));
	}
}
