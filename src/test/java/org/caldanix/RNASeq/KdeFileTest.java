/*
 * Exercises the RNASeq readers on temporary files: KdeFile on Name,Mode,Mean,Low,Median,High
 * tables, PMatrixKdeFile on Name,Value tables and its merging with a KdeFile, and
 * TimeWarpedDataSource, which reads one tab file per experiment and maps its times through a
 * PMatrixKdeFile's start times and growth rates.
 */
package org.caldanix.RNASeq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KdeFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes text to a new file in the temporary folder and returns its path; each name can be
	 * used once per test, since newFile refuses an existing file.
	 */
	String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	public void readsColumnsAndFeatures() throws Exception {
		KdeFile kde = new KdeFile(file("a.kde", "Name,Mode,Mean,Low,Median,High\ng_0,1,2,3,4,5\ng_1,6,7,8,9,10\ng_3,0,0,0,0,0\n"
				+ "StartTime_N2_50,30,0,0,0,0\nh_0,NA,1,1,1,1\n"));
		assertArrayEquals(new String[] {"g_0", "g_1", "g_3", "StartTime_N2_50", "h_0"}, kde.getVariables());
		assertEquals(8.0, kde.getValue("g_1", "Low"), 0.0);
		// An unknown variable, an unknown column and an NA cell all read as null.
		assertNull(kde.getValue("g_2", "Mode"));
		assertNull(kde.getValue("g_0", "Value"));
		assertNull(kde.getValue("h_0", "Mode"));
		// an experiment named N2_50 is no feature; g stops at the first missing stage
		assertEquals(Set.of("g", "h"), kde.allPrefixes());
		// Only g_0 and g_1 count, giving Mode values 1 and 6.
		assertArrayEquals(new double[] {1, 6}, kde.getValues("g", "Mode"), 0.0);
		// A null element gives no variables rather than failing.
		assertEquals(0, new KdeFile((org.jdom2.Element) null).getVariables().length);
	}

	@Test
	public void nameValueFileAnswersModeAndCombines() throws Exception {
		PMatrixKdeFile config = new PMatrixKdeFile(file("c.csv", "Name,Value\nNStages,3\nTimeInc,2.5\nFirstStage,10\nStartTime_A,4\n"));
		// A Name,Value file answers a Mode query with its Value column.
		assertEquals(4.0, config.getValue("StartTime_A", "Mode"), 0.0);
		// Stage i is FirstStage + i × TimeInc: 10, 12.5, 15.
		assertArrayEquals(new double[] {10, 12.5, 15}, config.getStageTimes(3), 0.0);
		// After combining, StartTime_A is read from the KDE file's Mode and no longer has a Value,
		// while NStages, absent there, keeps its value.
		config.combine(new KdeFile(file("r.kde", "Name,Mode,Mean,Low,Median,High\nStartTime_A,6,0,0,0,0\nGrowthRate_A,2,0,0,0,0\n")));
		assertEquals(6.0, config.getValue("StartTime_A", "Mode"), 0.0);
		assertNull(config.getValue("StartTime_A", "Value"));
		assertEquals(3.0, config.getValue("NStages", "Value"), 0.0);
		// Warping is start plus rate times t: 6 + 2 × 7.5 = 21.
		assertEquals(6 + 2 * 7.5, config.warpTime("A", 7.5), 0.0);
	}

	@Test
	public void timeWarpedSourceMapsSampleTimes() throws Exception {
		File dir = tmp.newFolder("uni");
		// Each experiment file has a Feature header of sample times, then one row per feature.
		Files.writeString(new File(dir, "A").toPath(), "Feature\t0\t10\ng\t1\t2\n");
		Files.writeString(new File(dir, "B").toPath(), "Feature\t5\ng\t3\nh\t4\n");
		TimeWarpedDataSource source = new TimeWarpedDataSource(dir, new String[] {"A", "B"});
		source.setPMatrixKDEFile(new PMatrixKdeFile(file("p.csv", "Name,Value\nNStages,2\nTimeInc,3\nFirstStage,1\n"
				+ "StartTime_A,100\nGrowthRate_A,2\nStartTime_B,0\nGrowthRate_B,1\n")));
		// A's times 0 and 10 become 100 + 2·0 and 100 + 2·10.
		assertArrayEquals(new double[] {100, 120}, source.getExperimentTimes("A"), 0.0);
		// asked twice: the experiment's own times are not warped in place
		assertArrayEquals(new double[] {100, 120}, source.getExperimentTimes("A"), 0.0);
		assertArrayEquals(new double[] {0, 10}, source.getExperimentSource("A").getTimes(), 0.0);
		// Two stages from FirstStage 1 in steps of 3.
		assertArrayEquals(new double[] {1, 4}, source.getStageTimes(), 0.0);
		// h appears only in B and is left out.
		assertEquals(Set.of("g"), source.getFeatures());
		// A's values first, then B's.
		assertArrayEquals(new double[] {1, 2, 3}, source.allFeatureData("g"), 0.0);
		// mean 2, sd 1 over all experiments
		assertArrayEquals(new double[] {-1, 0}, source.getZScoreData("A", "g"), 1e-12);
		assertNull(source.getExperimentSource("B").getFeatureData("x"));
	}
}
