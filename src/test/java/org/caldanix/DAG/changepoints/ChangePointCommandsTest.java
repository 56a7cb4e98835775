/*
 * Runs the change-point command-line entry points and samplers on two hand-made series of one
 * gene, then checks what they leave in the database and on disk. Setup first deletes any rows of
 * the gene and both series, then inserts the series fresh. The series differ in shift (0 or 2 time
 * points) and noise seed, so MSp's onset lies two points later in the second series. Teardown
 * deletes the rows again, along with every file or directory recorded in the made list.
 */
package org.caldanix.DAG.changepoints;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.DAG.multiembryo.MultiEmbryoChangePoints;
import org.caldanix.DAG.multiembryo.MultiEmbryoResults;
import org.caldanix.DAG.onsets.EmbryoChangePointResults;
import org.caldanix.DAG.onsets.EmbryoChangePoints;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The change-point commands on two series of the hand-made lineage (gene cpt-1, onset in MSp). */
public class ChangePointCommandsTest {
	/**
	 * The gene keys the run, tree and gene-level change-point rows that EmbryoData.remove deletes.
	 */
	static final String GENE = "cpt-1";
	/**
	 * Paths a test created. Teardown deletes each one, and for a directory it deletes the direct
	 * children first.
	 */
	List<File> made = new ArrayList<>();

	@Before
	public void series() throws Exception {
		// Clearing before inserting lets a test start even when an interrupted earlier run left
		// rows behind.
		EmbryoData.remove(GENE, "CPT1", "CPT2");
		EmbryoData.addSeries("CPT1", GENE, 0, 1);
		EmbryoData.addSeries("CPT2", GENE, 2, 2);
	}

	@After
	public void remove() throws Exception {
		EmbryoData.remove(GENE, "CPT1", "CPT2");
		for (File f : made) {
			for (File g : f.isDirectory() ? f.listFiles() : new File[0]) {
				g.delete();
			}
			f.delete();
		}
	}

	/**
	 * Only the first row is read. The SQL is the assertion message, so a query that found nothing
	 * names itself in the failure.
	 */
	static double value(String sql, String column) throws Exception {
		ResultSet rs = MySql.getMySql().execute(sql);
		assertTrue(sql, rs.next());
		return rs.getDouble(column);
	}

	@Test(timeout = 300000)
	public void multiEmbryoFindsTheOnsetInMSp() throws Exception {
		// The test finds the run again by gene alone, so it expects exactly one run of this gene
		// to exist.
		MultiEmbryo.main(new String[] {GENE, "Plasmid"});
		ResultSet rs = MySql.getMySql().execute("select RunID,SeriesCount from ChangePointRun where Gene='" + GENE + "'");
		assertTrue(rs.next());
		String run = rs.getString("RunID");
		// The run ID also names a directory holding the sample files. Recording it lets teardown
		// remove that directory.
		made.add(new File(run));
		assertEquals(2, rs.getInt("SeriesCount"));
		// The header of a lineage's sample file has one sigma column per series, then the
		// lineage's cells.
		assertEquals(List.of("Sigma_MS_CPT1", "Sigma_MS_CPT2", "MS", "MSa", "MSp"),
				List.of(Files.readAllLines(new File(run, "MS").toPath()).get(0).split(",")));
		assertEquals(1.0, value("select Prob from ChangePointTree where RunID='" + run + "' and Cell='MSp'", "Prob"), 0.01);
		// one series time point of MSp is 35/22 Sulston minutes
		assertEquals(EmbryoData.STEP_SULSTON,
				value("select SulstonTime from ChangePointTree where RunID='" + run + "' and Cell='MSp'", "SulstonTime"), 3.2);
		// The samples go under the run directory, not loose in the working directory.
		assertFalse("no file per model", new File("MS").exists());
		assertTrue(value("select Sigma from ChangePointSeries where RunID='" + run + "' and Series='CPT2'", "Sigma") > 0);
	}

	@Test
	public void treeChangePointReportsLeafOnsets() throws Exception {
		// Builds a run record and its change points directly, with no sampling.
		ChangePointRun run = new ChangePointRun(GENE, "Plasmid", new ArrayList<>(List.of("CPT1", "CPT2")));
		run.saveRunDef();
		ChangePointRun.saveChangePoint(run.getRunID(), new TreeChangePoint("MSp", EmbryoData.STEP_SULSTON, 0.98));
		// below the threshold, so the onset stays in MSp; MSa has no change point
		ChangePointRun.saveChangePoint(run.getRunID(), new TreeChangePoint("MS", 65, 0.6));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream saved = System.out;
		// TreeChangePoint.main prints its table, so System.out is captured here. Restoring it in
		// finally keeps later output visible even if main throws.
		System.setOut(new PrintStream(out));
		try {
			TreeChangePoint.main(new String[] {"MS", "0.9"});
		} finally {
			System.setOut(saved);
		}
		// Keeps the line that starts with this gene and a tab. get() fails if main printed no such
		// line.
		String row = List.of(out.toString().split("\n")).stream().filter(l -> l.startsWith(GENE + "\t")).findFirst().get();
		// With STEP 8 the onset is 75 + 8*35/22, about 80.09, printed with two decimals between
		// two 0.00 columns and a final 1.00.
		assertEquals(String.format("%s\t0.00\t0.00\t%.2f\t1.00", GENE, EmbryoData.STEP_SULSTON), row);
	}

	@Test(timeout = 300000)
	public void multiEmbryoChangePointsSamplesEachLineage() throws Exception {
		// The sampler writes one file per lineage, named after it, into the working directory. All
		// four are recorded for cleanup, though only P2 is run.
		made.addAll(List.of(new File("ABa"), new File("ABp"), new File("EMS"), new File("P2")));
		MultiEmbryoChangePoints points = new MultiEmbryoChangePoints(new String[] {"CPT1", "CPT2"});
		ReversibleJump p2 = points.getAlgorithm("P2");
		// 300 iterations keep the run short. The file then holds 300 lines, counting its header.
		p2.setIterations(300);
		p2.run();
		List<String> lines = Files.readAllLines(new File("P2").toPath());
		// Unlike the multi-series file above, this header has a single sigma column named after
		// the lineage, followed by its three cells.
		assertEquals("Sigma_P2,C,P2,P3", lines.get(0));
		assertEquals(300, lines.size());
	}

	@Test
	public void multiEmbryoResultsSummarisesSamples() throws Exception {
		// The results command gets only the directory name, which is the gene plus _Promoter, and
		// finds it under this fixed share. mkdirs needs write access there.
		File dir = new File("/net/labshare/vol2/home/researcher/" + GENE + "_Promoter");
		dir.mkdirs();
		made.add(dir);
		// Four sample rows: MSp has 86, 88, NA and 90, and MS has only 60. So MSp gets 3/4 = 0.75
		// and MS gets 1/4 = 0.25. The mean and the median of 86, 88 and 90 are both 88.
		Files.writeString(new File(dir, "EMS").toPath(), "Sigma_EMS,MS,MSp\n0.1,NA,86\n0.2,60,88\n0.1,NA,NA\n0.2,NA,90\n");
		MultiEmbryoResults.main(new String[] {dir.getName()});
		// p is n over all rows
		assertEquals(88, value("select CPTime from ExpressionChangePoint where Gene='" + GENE + "' and Cell='MSp'", "CPTime"), 1e-9);
		assertEquals(0.75, value("select Probability from ExpressionChangePoint where Gene='" + GENE + "' and Cell='MSp'", "Probability"), 1e-9);
		assertEquals(0.25, value("select Probability from ExpressionChangePoint where Gene='" + GENE + "' and Cell='MS'", "Probability"), 1e-9);
		// the one-embryo results of the same samples
		File series = new File("/net/fileserver/vol2/home/researcher/CPT2");
		series.mkdirs();
		made.add(series);
		// Copying the same samples into the series' own directory should give MS the same 0.25
		// from the one-embryo results.
		Files.copy(new File(dir, "EMS").toPath(), new File(series, "EMS").toPath());
		EmbryoChangePointResults.main(new String[] {"CPT2"});
		assertEquals(0.25, value("select Probability from ImageExpressionChangePoint where Series='CPT2' and Cell='MS'", "Probability"), 1e-9);
	}

	@Test(timeout = 300000)
	public void embryoChangePointsAndResultsFindTheOnsetTime() throws Exception {
		File dir = new File("/net/fileserver/vol2/home/researcher/CPT1");
		dir.mkdirs();
		made.add(dir);
		// runLineage writes MS into the working directory. Recording it first gets it deleted even
		// if the move below never runs.
		made.add(new File("MS"));
		EmbryoChangePoints points = new EmbryoChangePoints(new SeriesEmbryo(MySql.getMySql(), "CPT1", "zblot"));
		points.runLineage("MS");
		// 20000 iterations steady the mean while staying inside the five-minute timeout.
		points.getAlgorithm("MS").setIterations(20000);
		points.getAlgorithm("MS").run();
		// Moves the samples into the series directory, where EmbryoChangePointResults.main reads
		// them.
		Files.move(new File("MS").toPath(), new File(dir, "MS").toPath());
		EmbryoChangePointResults.main(new String[] {"CPT1"});
		// series time: MSp lives 38-59, the reporter rises from 38 + STEP; a leaf's change point lies at most at its end less 15
		assertEquals(Math.min(38 + EmbryoData.STEP, 59 - 15), value("select Mean from ImageExpressionChangePoint where Series='CPT1' and Cell='MSp'", "Mean"), 1.5);
		assertTrue(value("select Probability from ImageExpressionChangePoint where Series='CPT1' and Cell='MSp'", "Probability") > 0.9);
	}
}
