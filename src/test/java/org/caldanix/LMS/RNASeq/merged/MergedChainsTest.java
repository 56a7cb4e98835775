/*
 * Drives two libraries through the RNASeq merged and expression sheets and checks the counts each
 * job writes back. setUp seeds annotation files, a reference row and the genome string.
 * alignment() and bam() then build sorted BAMs with samtools, and merged() inserts the
 * RNASeqMerged and LMSTracking rows for them. open() builds a LabMan window and selects rows, and
 * submit() clicks a grid menu item, then polls the database until a column is filled. Every row,
 * folder and file carries the suffix S, which is how cleanUp finds them again, and labMan is
 * disposed there too. setUp must run before alignment(), because read() needs genome.
 */
package org.caldanix.LMS.RNASeq.merged;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.caldanix.LMS.RNASeq.RNASeqFixtures;
import org.caldanix.LMS.views.LabMan;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.SpreadSheetPanel;
import org.caldanix.spreadsheet.config.SpreadSheet;
import org.junit.After;
import org.junit.Test;

/**
 * Two hand-made libraries (two alignments each, reads on the four exons of the resource
 * reference) through the merged alignment chain and the expression chain, each step from the
 * sheet's grid menu through the grid stand-in and the lab tool stand-ins of stubs/bin.
 */
public class MergedChainsTest {

	/**
	 * nanoTime modulo 10000 gives a suffix between 0 and 9999. Every key, user name and output
	 * file of a run contains it, so cleanUp can delete with a like '%S%' match.
	 */
	static final String S = "mcT" + System.nanoTime() % 10000;
	static final File USER_DIR = new File("/net/labstore/vol9/RNASeq/" + S);
	static final File RES = new File("src/test/resources/org/caldanix/LMS/RNASeq/merged");
	static final File WEB = new File("/data/www/site/labshare/html/FACS");
	/**
	 * The 1-based genome start of each of the four exons on chrI. The exon CSV assertions expect
	 * exon 1 at 101-250, so each exon is 150 bases long.
	 */
	static final int[] EXON = {101, 301, 501, 701};

	/**
	 * Creates the annotation and reference files in setUp; remove() in cleanUp takes them away
	 * again.
	 */
	RNASeqFixtures fix = new RNASeqFixtures();
	LabMan labMan;
	/**
	 * Set in setUp from genome.fa; read() cuts its bases from it, so building a read before setUp
	 * fails on null.
	 */
	String genome;

	@After
	public void cleanUp() throws Exception {
		if (labMan != null) {
			labMan.dispose();
		}
		// Each entry is "table:key column"; the split supplies both names for the like delete.
		for (String table : new String[]{"RNASeqMerged:MergedID", "RNASeqMergedExpression:ExpressionID", "LMSTracking:ID", "AlignmentReference:ReferenceID"}) {
			String[] t = table.split(":");
			// The doubled %% in the format yield literal % signs, giving the pattern '%<S>%'.
			MySql.getMySql().execute(String.format("delete from %s where %s like '%%%s%%'", t[0], t[1], S));
		}
		for (File f : gridScripts()) {
			f.delete();
		}
		// listFiles returns null when the folder is absent, hence the null guard in the loop.
		File[] web = WEB.listFiles((d, name) -> name.contains(S));
		for (int i = 0; web != null && i < web.length; i++) {
			web[i].delete();
		}
		fix.remove();
		RNASeqFixtures.delete(USER_DIR);
	}

	static File[] gridScripts() {
		// qsubFile is called with empty arguments only to learn the folder its scripts go to; the
		// files there whose names contain S are returned.
		return org.caldanix.LMS.RNASeq.GridSubmitOld.qsubFile("", "").getParentFile().listFiles((d, name) -> name.contains(S));
	}

	static void run(String... cmd) throws Exception {
		// inheritIO sends the tool's output to the test log; waitFor blocks until the tool exits,
		// and any nonzero exit fails the test.
		assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
	}

	public static String db(String sql) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		// Returns the first column of the first row as text, or null when the query yields no row.
		return rs.next() ? rs.getString(1) : null;
	}

	/**
	 * Depth-first search of a menu tree. An element whose text differs is searched in turn, so
	 * items inside submenus are found. The first match in menu order wins, and null means no item
	 * has that text.
	 */
	public static JMenuItem item(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			JMenuItem found = e instanceof JMenuItem && ((JMenuItem)e).getText().equals(text) ? (JMenuItem)e : item(e, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** one 30 base read (SAM line) at a 1-based start of the reference sequence */
	String read(String name, int flag, String ref, int start, int offset, String tags) {
		// SAM fields: mapping quality 255, CIGAR 30M, no mate, 30 bases of genome starting at the
		// 1-based offset (substring offset-1 to offset+29), and 30 'I' qualities. start and offset
		// differ for transcriptome reads: the position is on the transcript, but the bases come
		// from the genome.
		return String.format("%s\t%d\t%s\t%d\t255\t30M\t*\t0\t0\t%s\t%s\t%s\n", name, flag, ref, start, genome.substring(offset - 1, offset + 29), "I".repeat(30), tags);
	}

	/**
	 * alignment a (1,2) of library k (0,1): genome and transcriptome BAMs. Per exon g 20+5k, 15,
	 * 10 and 5 reads; alignment 2 repeats three exon-1 reads (PCR duplicates); 2 intergenic reads;
	 * 2 reads mapping twice (exon 2 and intergenic); 1 rRNA read in the transcriptome.
	 */
	File[] alignment(int k, int a) throws Exception {
		// One folder per library and alignment, for example align/L0_2.
		File dir = new File(USER_DIR, "align/L" + k + "_" + a);
		dir.mkdirs();
		StringBuilder g = new StringBuilder("@SQ\tSN:chrI\tLN:1000\n");
		// Four 150-base transcripts, one per exon, plus the 200-base rRNA transcript, which has no
		// genome read.
		StringBuilder x = new StringBuilder("@SQ\tSN:Y1A.1\tLN:150\n@SQ\tSN:Y1A.2\tLN:150\n@SQ\tSN:Y1A.3\tLN:150\n@SQ\tSN:Y1A.4\tLN:150\n@SQ\tSN:F31C3.7\tLN:200\n");
		int[] n = {20 + 5 * k, 15, 10, 5};
		for (int e = 0; e < 4; e++) {
			// For alignment 2, exon 0 runs three extra iterations for the duplicate reads.
			for (int i = 0; i < n[e] + (e == 0 && a == 2 ? 3 : 0); i++) {
				// Regular reads use offset 2i+a-1, so alignment 1 takes even offsets and alignment
				// 2 odd ones, and the two never share a start. The extra reads take 2(i-n[e]): for
				// k=0, a=2, i=25..27 gives 0, 2 and 4, the starts of alignment 1's reads i=0..2.
				int off = i < n[e] ? 2 * i + a - 1 : 2 * (i - n[e]);
				String name = String.format("r%d_%d_%d_%d", k, a, e, i);
				// The genome copy is a unique hit (NH 1, HI 1). The transcriptome copy sits at
				// 1+off on transcript Y1A.(e+1) with the same bases.
				g.append(read(name, 0, "chrI", EXON[e] + off, EXON[e] + off, "NH:i:1\tHI:i:1"));
				x.append(read(name, 0, "Y1A." + (e + 1), 1 + off, EXON[e] + off, "NH:i:1"));
			}
		}
		for (int j = 0; j < 2; j++) {
			int off = 2 * j + a - 1;
			g.append(read("i" + k + a + j, 0, "chrI", 901 + off, 901 + off, "NH:i:1\tHI:i:1"));
			// Each multi-mapping read has a primary hit 60 bases into exon 2 and a secondary hit
			// (flag 256) at 951, both with NH 2. The transcriptome holds only the exon copy, with
			// NH 1.
			g.append(read("m" + k + a + j, 0, "chrI", EXON[1] + 60 + off, EXON[1] + 60 + off, "NH:i:2\tHI:i:1"));
			g.append(read("m" + k + a + j, 256, "chrI", 951, 951, "NH:i:2\tHI:i:2"));
			x.append(read("m" + k + a + j, 0, "Y1A.2", 61 + off, EXON[1] + 60 + off, "NH:i:1"));
		}
		// One rRNA read per alignment, so each merged library has the 2 rRNA reads counted in
		// rRNAReads.
		x.append(read("rRNA" + k + a, 0, "F31C3.7", 1, 1, "NH:i:1"));
		File gBam = new File(dir, "Aligned.sortedByCoord.out.bam");
		File xBam = new File(dir, "Aligned.toTranscriptome.out.bam");
		bam(g.toString(), gBam);
		bam(x.toString(), xBam);
		return new File[]{gBam, xBam};
	}

	static void bam(String sam, File out) throws Exception {
		// The SAM text goes to a sibling .sam file, and samtools sort turns it into a
		// coordinate-sorted BAM. run fails the test on a bad exit, so the temporary file is
		// deleted only after a successful sort.
		File tmp = new File(out.getPath() + ".sam");
		Files.writeString(tmp.toPath(), sam);
		run("samtools", "sort", "-o", out.getPath(), tmp.getPath());
		tmp.delete();
	}

	void setUp() throws Exception {
		cleanUp();
		run("lab-tools");
		// the rRNA transcript of the transcriptome: its gene and transcript in the WS245 annotation
		fix.make(new File("/net/waterston/vol9/References/WS245/WormBaseGene.gff3"), RNASeqFixtures.GENES
				+ "I\tWormBase\tgene\t5000\t5500\t.\t+\t.\tID=Gene:WBGene00000005;Name=WBGene00000005;sequence_name=F31C3.7;biotype=rRNA\n");
		fix.make(new File("/net/waterston/vol9/References/WS245/wormbase.gff3"), RNASeqFixtures.TRANSCRIPTS
				+ "I\tWormBase\trRNA\t5000\t5500\t.\t+\t.\tID=Transcript:F31C3.7;Parent=Gene:WBGene00000005;Name=F31C3.7\n");
		fix.reference();
		fix.make(new File("/net/labshare/vol9/References/WS260/NonOverlappingExons.gff3"), Files.readString(new File(RES, "NonOverlappingExons.gff3").toPath()));
		fix.make(new File("/net/labshare/vol9/ce11.chrom.sizes"), "chrI\t1000\n");
		// subList(1, 11) skips the FASTA header line and joins the next ten sequence lines into
		// one string indexed from 0.
		genome = String.join("", Files.readAllLines(new File(RES, "genome.fa").toPath()).subList(1, 11));
		// The reference row is keyed by S and points at the resource transcriptome FASTA and GTF;
		// merged() and the expression rows name S as their Reference.
		MySql.getMySql().execute(String.format("insert into AlignmentReference (ReferenceID,Species,SequenceFile,GTF) values ('%s','Cel','%s','%s')",
				S, new File(RES, "xome.fa").getAbsolutePath(), new File(RES, "genes.gtf").getAbsolutePath()));
	}

	/** a merged row of library k, whose input BAMs are its two alignments' */
	String merged(int k) throws Exception {
		// IDs take the form <S>_L<k>_Merged1.
		String lib = S + "_L" + k;
		String id = lib + "_Merged1";
		StringBuilder bams = new StringBuilder();
		for (int a = 1; a <= 2; a++) {
			for (File f : alignment(k, a)) {
				// Builds a quoted, comma-separated list of four paths: the genome and
				// transcriptome BAMs of alignments 1 and 2. The first element opens with "[", and
				// the closing "]" is added in the insert format.
				bams.append(bams.length() == 0 ? "[" : ",").append('"').append(f.getPath()).append('"');
			}
		}
		MySql.getMySql().execute(String.format("insert into RNASeqMerged (MergedID,UserName,DataSet,LibraryID,MergedCount,Species,Reference,Directory,InputBAMs) values ('%s','%s','ds','%s',1,'Cel','%s','%s','%s]')",
				id, S, lib, S, Directory.getDirectory(S, "ds", lib, "1"), bams));
		MySql.getMySql().execute(String.format("insert into LMSTracking (DBTable,Project,ID,Status) values ('RNASeqMerged','RNASeq','%s','Pending')", id));
		return id;
	}

	SpreadSheetPanel open(String config, String title, String column, String... ids) throws Exception {
		SpreadSheet.allPanels.clear();
		labMan = new LabMan(new Object[]{config});
		SpreadSheetPanel panel = labMan.getPanel(title);
		select(panel, column, ids);
		return panel;
	}

	static void select(SpreadSheetPanel panel, String column, String... ids) throws Exception {
		// Each ID is looked up in the given column, searching from row 0; the resulting row
		// indexes become the selection.
		int[] rows = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			rows[i] = panel.getModel().findRecordMatchingValues(new String[]{column}, new String[]{ids[i]}, 0);
		}
		panel.setSelectedRows(rows);
	}

	/**
	 * submits the program for the selected rows from the grid menu (the jobs' database writes wait
	 * behind a row lock until the sheet has saved its rows) and waits until the rows' column is set
	 */
	static void submit(SpreadSheetPanel panel, String table, String key, String program, String column, String... ids) throws Exception {
		// The where clause matches every row of this run's suffix in the table.
		String where = String.format(" from %s where %s like '%%%s%%'", table, key, S);
		Connection db = MySql.getMySql().getStatement("select 1").getConnection();
		// With autocommit off, the for update lock taken next is held until the commit that
		// follows the click.
		db.setAutoCommit(false);
		MySql.getMySql().execute("select *" + where + " for update");
		item(panel.getMenu(), program).doClick();
		// Commit releases the lock, so the jobs' writes can proceed; autocommit is then restored
		// so later polling queries see fresh data.
		db.commit();
		db.setAutoCommit(true);
		// Polls at most 900 times at 100 ms, about 90 s, until the count of rows with the column
		// set equals the number of IDs. The count is compared as text because db returns strings.
		for (int i = 0; i < 900 && !String.valueOf(ids.length).equals(db("select count(*)" + where + " and " + column + " is not null")); i++) {
			Thread.sleep(100);
		}
		assertEquals(program, String.valueOf(ids.length), db("select count(*)" + where + " and " + column + " is not null"));
		// Reloads the panel so it shows the values the jobs wrote, then selects the same rows
		// again by key for the next step.
		panel.loadModelFromDB();
		select(panel, key, ids);
	}

	static void waitFor(File f, int lines) throws Exception {
		// Waits at most 300 × 100 ms, about 30 s, for the file to exist with at least the given
		// number of lines, then asserts that it does.
		for (int i = 0; i < 300 && !(f.exists() && Files.readAllLines(f.toPath()).size() >= lines); i++) {
			Thread.sleep(100);
		}
		assertTrue(f.getPath(), f.exists() && Files.readAllLines(f.toPath()).size() >= lines);
	}

	static String merged(String id, String column) throws Exception {
		// Reads one column of one merged row; this overload differs from merged(int), which
		// creates the row.
		return db(String.format("select %s from RNASeqMerged where MergedID='%s'", column, id));
	}

	@Test
	public void mergedChainFromTheSheet() throws Exception {
		setUp();
		String[] ids = {merged(0), merged(1)};
		SpreadSheetPanel panel = open("configs/RNASeqMerged.xml", "MergedBAM", "MergedID", ids);
		String t = "RNASeqMerged";
		// Each step waits for its own column before the next click, so the chain runs strictly in
		// this order.
		submit(panel, t, "MergedID", "Merge", "MergeCompleted", ids);
		submit(panel, t, "MergedID", "CalcDupRate", "PCRDupRate", ids);
		submit(panel, t, "MergedID", "RemoveDups", "DupRemovedCompleted", ids);
		submit(panel, t, "MergedID", "ReadCounts", "rRNAReads", ids);
		submit(panel, t, "MergedID", "UniqueReads", "UniqueGenomeMappedReads", ids);
		// Waits up to 10 s, continuing while either library's Aligned.toGenome.sort.bam still
		// exists.
		for (int i = 0; i < 100 && (new File(Directory.getDirectory(S, "ds", S + "_L0", "1"), "Aligned.toGenome.sort.bam").exists() || new File(Directory.getDirectory(S, "ds", S + "_L1", "1"), "Aligned.toGenome.sort.bam").exists()); i++) {
			Thread.sleep(100);
		}
		// MergedID is already set on every row, so this submit returns at once; the test then
		// waits on the exon CSV files instead.
		submit(panel, t, "MergedID", "ExonCounts", "MergedID", ids);
		for (int k = 0; k < 2; k++) {
			String dir = Directory.getDirectory(S, "ds", S + "_L" + k, "1");
			waitFor(new File(dir, "Aligned.toGenome.unique.name.sorted.WS260.exonic.exon.csv"), 5);
		}
		submit(panel, t, "MergedID", "BigWig", "MergedID", ids);
		for (int k = 0; k < 2; k++) {
			waitFor(new File(WEB, ids[k] + ".unique.bedGraph"), 1);
			waitFor(new File(WEB, ids[k] + ".bedGraph"), 1);
		}

		for (int k = 0; k < 2; k++) {
			String id = ids[k];
			File dir = new File(Directory.getDirectory(S, "ds", S + "_L" + k, "1"));
			// 2x(50+5k) exon reads, 3 duplicates, 4 intergenic, 4 mapping twice: 111+10k fragments
			assertEquals(3.0 / (111 + 10 * k), Double.valueOf(merged(id, "PCRDupRate")), 1e-6);
			assertEquals("1", merged(id, "DupsRemoved"));
			assertTrue(new File(dir, "genome.save.bam").exists());
			// duplicates removed: 108+10k genome reads; the transcriptome adds the 2 rRNA reads, lacks the intergenic ones
			assertEquals(List.of(108 + 10 * k, 106 + 10 * k, 2, 104 + 10 * k), List.of(Integer.valueOf(merged(id, "GenomeReads")),
					Integer.valueOf(merged(id, "XomeReads")), Integer.valueOf(merged(id, "rRNAReads")), Integer.valueOf(merged(id, "UniqueGenomeMappedReads"))));
			assertTrue(merged(id, "MD5s").contains("Aligned.toGenome.out.bam"));
			assertTrue(merged(id, "GridErrorFiles").contains("\"RemoveDups\""));
			// fragments on exons 1-4: 40+10k, 30 (+4 mapping twice), 20, 10 of 150 bases each
			int sum = 104 + 10 * k;
			assertEquals(String.format("Y1A.1.e1,WBGene00000001,Y1A.1,abc-1,chrI,101,250,150,%d,%.3f", 40 + 10 * k, 1e6 * (40 + 10 * k) / sum),
					lines(new File(dir, "Aligned.toGenome.out.name.sorted.WS260.exonic.exon.csv")).get(1));
			assertEquals(String.format("Y1A.2.e1,WBGene00000002,Y1A.2,Y1A.2,chrI,301,450,150,34,%.3f", 34e6 / sum),
					lines(new File(dir, "Aligned.toGenome.out.name.sorted.WS260.exonic.exon.csv")).get(2));
			// The unique-read file drops the 4 multi-mapping reads from both the exon-2 count and
			// the denominator. For k=0 that is 30e6/100 = 300000.000.
			assertEquals(String.format("Y1A.2.e1,WBGene00000002,Y1A.2,Y1A.2,chrI,301,450,150,30,%.3f", 30e6 / (sum - 4)),
					lines(new File(dir, "Aligned.toGenome.unique.name.sorted.WS260.exonic.exon.csv")).get(2));
			// the four intergenic reads cover 904-930, scaled to 2e7 reads (all or unique)
			assertTrue(lines(new File(WEB, id + ".bedGraph")).contains("chrI\t903\t930\t" + Math.round(8e7 / (108 + 10 * k))));
			assertTrue(lines(new File(WEB, id + ".unique.bedGraph")).contains("chrI\t903\t930\t" + Math.round(8e7 / (104 + 10 * k))));
		}
	}

	@Test
	public void expressionChainFromTheSheet() throws Exception {
		setUp();
		// BitSeq's R step runs when R (and Debian's bitseq) are here
		boolean r = new ProcessBuilder("sh", "-c", "command -v R && command -v parseAlignment").start().waitFor() == 0;
		List<String> ids = new java.util.ArrayList<>();
		for (int k = 0; k < 2; k++) {
			String merged = merged(k);
			File dir = new File(Directory.getDirectory(S, "ds", S + "_L" + k, "1"));
			dir.mkdirs();
			File[] a1 = alignment(k, 1);
			File[] a2 = alignment(k, 2);
			for (int x = 0; x < 2; x++) {
				// Merges the two alignments' genome and transcriptome BAMs straight into the merge
				// folder, so this test does not depend on the merged chain; -f overwrites an
				// existing file.
				run("samtools", "merge", "-f", new File(dir, x == 0 ? "Aligned.toGenome.out.bam" : "Aligned.toTranscriptome.out.bam").getPath(), a1[x].getPath(), a2[x].getPath());
			}
			// Every library gets an HTSeq-count row; a BitSeq row is added only when r is true.
			for (String by : r ? new String[]{"HTSeq-count", "BitSeq1.16.0"} : new String[]{"HTSeq-count"}) {
				String id = by + "_" + merged;
				MySql.getMySql().execute(String.format("insert into RNASeqMergedExpression (ExpressionID,MergedID,ExpressionBy,LibraryID,Reference,Species,Directory) values ('%s','%s','%s','%s_L%d','%s','Cel','%s/%s')",
						id, merged, by, S, k, S, dir, id));
				MySql.getMySql().execute(String.format("insert into LMSTracking (DBTable,Project,ID,Status) values ('RNASeqMergedExpression','RNASeq','%s','Pending')", id));
				ids.add(id);
			}
		}
		String[] all = ids.toArray(new String[0]);
		SpreadSheetPanel panel = open("configs/RNASeqMergedExpression.xml", "MergedExpression", "ExpressionID", all);
		// HTSeq records its completion before it writes its CSVs; the checksums come after them
		submit(panel, "RNASeqMergedExpression", "ExpressionID", "Express", "MD5s", all);

		for (int k = 0; k < 2; k++) {
			String merged = S + "_L" + k + "_Merged1";
			File dir = new File(Directory.getDirectory(S, "ds", S + "_L" + k, "1"));
			// genome reads per gene: 2x(20+5k)+3 duplicates, 30 (+4 mapping twice: HTSeq.all), 20, 10; 4 intergenic
			File htseq = new File(dir, "HTSeq-count_" + merged);
			// No duplicate removal runs here, so exon 1 keeps its 3 duplicate reads: 2·20+3 = 43
			// for k=0.
			assertEquals(List.of("WBGene00000001\t" + (43 + 10 * k), "WBGene00000002\t30", "WBGene00000003\t20", "WBGene00000004\t10", "__no_feature\t4"),
					lines(new File(htseq, "HTSeq.out")).subList(0, 5));
			assertEquals("WBGene00000002\t34", lines(new File(htseq, "HTSeq.all.out")).get(1));
			assertEquals(List.of("Y1A.1,abc-1," + (43 + 10 * k), "Y1A.2,Y1A.2,30", "Y1A.3,his-1,20"), lines(new File(htseq, "HTSeq.out.mRNA.csv")));
			if (r) {
				// transcriptome reads: those of the genes (2 mapping twice) and 2 rRNA reads, 20 histone (his-1)
				String id = "BitSeq1.16.0_" + merged;
				File bitseq = new File(dir, id);
				assertEquals(List.of("Total Read Count: " + (109 + 10 * k), "Histone Read Count: 20"), lines(new File(bitseq, "reads.out")));
				assertTrue(db("select MD5s from RNASeqMergedExpression where ExpressionID='" + id + "'").contains(id + ".mRNA.gene.tpm.csv"));
				// mRNA TPMs near the read shares (43+10k, 34, 20 reads, equal lengths)
				List<String> tpm = lines(new File(bitseq, id + ".mRNA.gene.tpm.csv"));
				double[] reads = {43 + 10 * k, 34, 20};
				for (int g = 0; g < 3; g++) {
					// The denominator 97+10k is the sum 43+10k+34+20. The TPM is the fourth
					// space-separated field, and a 15000 tolerance is allowed: for k=0 gene 1
					// expects about 1e6·43/97 ≈ 443299.
					assertEquals(1e6 * reads[g] / (97 + 10 * k), Double.valueOf(tpm.get(g).split(" ")[3]), 15000);
				}
			}
		}
	}

	@Test
	public void olderExpressionScreensRunTheirJobsInTheMergesFolder() throws Exception {
		setUp();
		String merged = merged(0);
		File dir = new File(Directory.getDirectory(S, "ds", S + "_L0", "1"));
		dir.mkdirs();
		// Only alignment 1's genome BAM goes into the merge folder, under the name
		// Aligned.sortedByCoord.out.bam.
		Files.copy(alignment(0, 1)[0].toPath(), new File(dir, "Aligned.sortedByCoord.out.bam").toPath());
		SpreadSheet.allPanels.clear();
		// Both older expression screens are opened in one window.
		labMan = new LabMan(new Object[]{"configs/RNASeqWormExpression.xml", "configs/RNASeqFlyExpression.xml"});
		File job = new File(dir, "HTSeq-count_" + merged);
		int r = 0;
		// On each screen a new row's Directory must be derived from MergedID and ExpressionBy as
		// the merge folder plus HTSeq-count_<merged>. After the loop, r holds the WormExpression
		// row that is then completed and submitted.
		for (String title : new String[]{"FlyExpression", "WormExpression"}) {
			SpreadSheetPanel panel = labMan.getPanel(title);
			r = panel.getModel().addEmptyRow();
			panel.getModel().setValue(r, "MergedID", merged, true);
			panel.getModel().setValue(r, "ExpressionBy", "HTSeq-count", true);
			assertEquals(job.getPath(), panel.getValue(r, "Directory"));
		}
		SpreadSheetPanel worm = labMan.getPanel("WormExpression");
		worm.getModel().setValue(r, "Reference", S, true);
		worm.getModel().setValue(r, "Species", "Cel", true);
		worm.setSelectedRows(new int[]{r});
		item(worm.getMenu(), "Submit Expression Calculation").doClick();
		// genome reads per gene of the one alignment: 20, 15, 10 and 5
		waitFor(new File(job, "HTSeq.out"), 4);
		assertEquals(List.of("WBGene00000001\t20", "WBGene00000002\t15", "WBGene00000003\t10", "WBGene00000004\t5"), lines(new File(job, "HTSeq.out")).subList(0, 4));
	}

	static List<String> lines(File f) throws Exception {
		// Reads the whole file as UTF-8 lines.
		return Files.readAllLines(f.toPath());
	}
}
