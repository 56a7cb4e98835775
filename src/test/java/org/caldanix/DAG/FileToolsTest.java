/*
 * Tests the file-based pipeline tools on small inputs in a temporary folder. Each test writes CSV
 * or value files and runs one tool. It then finds named rows in the output with row and checks the
 * mode, mean and quantile columns.
 */
package org.caldanix.DAG;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.caldanix.DAG.pipeline.FeatureDemux;
import org.caldanix.DAG.pipeline.MultiKDE;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.DAG.pipeline.SummaryStats;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Matches the name followed by a comma, so a row for a longer name with the same prefix, such
	 * as a10 for a1, is not taken. fail throws, so the return null is never reached.
	 */
	static String[] row(List<String> lines, String name) {
		for (String line : lines) {
			if (line.startsWith(name + ",")) {
				return line.split(",");
			}
		}
		fail("no row " + name);
		return null;
	}

	@Test(timeout = 30000)
	public void pipelineDemuxesAndSummarisesWithNA() throws Exception {
		File dir = tmp.getRoot();
		StringBuilder jpd = new StringBuilder("a,g\n");
		for (int i = 0; i < 250; i++) {
			// Column a cycles 1,2,2,2,3, so its mode and mean are 2, with 1 and 3 at the ends. g
			// alternates NA and 4, giving 125 of each over 250 rows.
			jpd.append(new int[] {1, 2, 2, 2, 3}[i % 5]).append(',').append(i % 2 == 0 ? "NA" : "4").append('\n');
		}
		Files.writeString(new File(dir, "t.jpd").toPath(), jpd);
		Files.writeString(new File(dir, "t.xml").toPath(), "<P><Demux lines=\"100\"/><KDE><Marginals/></KDE></P>");
		String name = new File(dir, "t").getPath();
		// The name is the shared prefix: the inputs are t.jpd and t.xml, the outputs t.mpd and
		// t.kde.
		new Pipeline(name).run();

		assertEquals(250, Files.readAllLines(new File(dir, "t.mpd/a").toPath()).size());
		// An NA in the input is expected to come out of the demux as NaN.
		assertEquals("NaN", Files.readAllLines(new File(dir, "t.mpd/g").toPath()).get(0));
		List<String> kde = Files.readAllLines(new File(dir, "t.kde").toPath());
		assertEquals("Name,Mode,Mean,Low,Median,High", kde.get(0));
		String[] a = row(kde, "a");
		assertEquals(2.0, Double.valueOf(a[1]), 1e-9);
		assertEquals(2.0, Double.valueOf(a[2]), 1e-9);
		assertEquals(1.0, Double.valueOf(a[3]), 1e-9);
		assertEquals(3.0, Double.valueOf(a[5]), 1e-9);
		String[] g = row(kde, "g");
		// A mode and mean of exactly 4 show the NA rows are left out of g's statistics.
		assertEquals(4.0, Double.valueOf(g[1]), 1e-9);
		assertEquals(4.0, Double.valueOf(g[2]), 1e-9);
	}

	@Test(timeout = 30000)
	public void multiKDESkipsRowsAndNaN() throws Exception {
		File in = tmp.newFile("in.csv");
		File out = new File(tmp.getRoot(), "out.csv");
		Files.writeString(in.toPath(), "x,y\n100,NaN\n1,10\n2,10\n2,NaN\n2,10\n3,30\n");
		MultiKDE kde = new MultiKDE();
		kde.setInFile(in.getPath());
		kde.setOutFile(out.getPath());
		// The outlier 100 must be among the skipped rows for x's mean to come out at 2.
		kde.setSkip(2);
		kde.run();
		List<String> lines = Files.readAllLines(out.toPath());
		String[] x = row(lines, "x");
		assertEquals(2.0, Double.valueOf(x[1]), 1e-9);
		assertEquals(2.0, Double.valueOf(x[2]), 1e-9);
		assertEquals(10.0, Double.valueOf(row(lines, "y")[1]), 1e-9);
	}

	@Test(timeout = 30000)
	public void multiKDEQuantilesOfAPointMass() throws Exception {
		File in = tmp.newFile("mass.csv");
		File out = new File(tmp.getRoot(), "mass.out");
		// Four of the 100 values lie off the mass: 1 and 3, twice each.
		Files.writeString(in.toPath(), "m\n1\n1\n3\n3\n" + "2\n".repeat(96));
		MultiKDE.main(new String[] {in.getPath(), out.getPath(), "0"});
		// Low, Median and High all fall on the mass at 2
		assertEquals(List.of("2.000000", "2.000000", "2.000000"), List.of(row(Files.readAllLines(out.toPath()), "m")).subList(3, 6));
	}

	@Test(timeout = 30000)
	public void summaryStatsOfAFolder() throws Exception {
		File dir = tmp.newFolder("vals");
		// Ten numeric values, nine 1s and one 10, give a mean of 19/10 = 1.9 once the NaN is left
		// out.
		Files.writeString(new File(dir, "v").toPath(), "1\n1\n1\n1\n1\n1\n1\n1\n1\nNaN\n10\n");
		File out = new File(tmp.getRoot(), "s.csv");
		SummaryStats.main(new String[] {dir.getPath(), out.getPath()});
		String[] v = row(Files.readAllLines(out.toPath()), "v");
		assertEquals(1.0, Double.valueOf(v[1]), 1e-9);
		assertEquals(1.9, Double.valueOf(v[2]), 1e-9);
		// Low and Median both fall on the mass at 1, High on the 10
		assertEquals(1.0, Double.valueOf(v[3]), 0.1);
		assertEquals(1.0, Double.valueOf(v[4]), 0.1);
		assertEquals(10.0, Double.valueOf(v[5]), 0.1);
		// one file by itself gives the same row
		File one = new File(tmp.getRoot(), "one.csv");
		SummaryStats.main(new String[] {new File(dir, "v").getPath(), one.getPath()});
		assertArrayEquals(v, row(Files.readAllLines(one.toPath()), "v"));
	}

	@Test
	public void featureDemuxSplitsColumnsByFeature() throws Exception {
		File data = tmp.newFile("data.csv");
		Files.writeString(data.toPath(), "gA_0,gA_1,gB_0,gAB_0\n1,2,3,4\n5,6,7,8\n");
		// gAB_0 begins with the letters of gA, yet the expected files leave it out. gC has no
		// columns and gets no file.
		FeatureDemux demux = new FeatureDemux(new java.util.TreeSet<>(List.of("gA", "gB", "gC")), data);
		// The output files are named after features and written to the working directory, so they
		// are read and deleted at once.
		demux.demux(data);
		List<String> gA = Files.readAllLines(new File("gA").toPath());
		List<String> gB = Files.readAllLines(new File("gB").toPath());
		new File("gA").delete();
		new File("gB").delete();
		// Values are rewritten with six decimals.
		assertEquals(List.of("gA_0,gA_1", "1.000000,2.000000", "5.000000,6.000000"), gA);
		assertEquals(List.of("gB_0", "3.000000", "7.000000"), gB);
		assertFalse(new File("gC").exists());
	}
}
