/*
 * Runs a time-series unification end to end through TimeSeriesMap. Ten expression runs across two
 * series are seeded as linked database rows with BitSeq gene files, and the series map is built as
 * JSON. submit, submitDeconvolve and submitNormalize are then called in that order, and each waits
 * for its grid output before the next step reads it. The checks cover the exported series table,
 * both config files, the trained start of the second series, and the study's unified and warped
 * times. All rows and queued job files carry the ChainsTS prefix, which cleanUp deletes before and
 * after the test.
 */
package org.caldanix.LMS.RNASeq;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import org.caldanix.DAG.decomp.Study;
import org.caldanix.LMS.DateCell;
import org.caldanix.LMS.TextCell;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.db.MySql;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A unification of two time series of four genes: export, Training, Deconvolution and Normalize
 * through the grid and Unification.jar stand-ins, then the study read back.
 */
public class TimeSeriesMapTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	static final String[] GENES = {"g1", "g2", "g3", "g4"};
	// tsB runs 20 time units ahead of the reference tsA (rows: genes, columns: times 0..40)
	static final double[][][] DATA = {
		{{10, 20, 30, 40, 50}, {80, 70, 60, 50, 40}, {20.7, 26.8, 45.6, 60, 45.6}, {50, 58.4, 59.1, 51.4, 42.4}},
		{{30, 40, 50, 60, 70}, {60, 50, 40, 30, 20}, {45.6, 60, 45.6, 26.8, 20.7}, {59.1, 51.4, 42.4, 40.4, 47.2}}};

	/**
	 * Binds each argument by position, starting at parameter 1.
	 */
	static void sql(String sql, Object... args) throws Exception {
		java.sql.PreparedStatement state = MySql.getMySql().getStatement(sql);
		for (int i = 0; i < args.length; i++) {
			state.setObject(i + 1, args[i]);
		}
		state.execute();
	}

	@After
	public void cleanUp() throws Exception {
		// Job files sit in the folder of GridSubmitOld.qsubFile("", ""), and only those whose name
		// contains ChainsTS are deleted.
		for (File file : GridSubmitOld.qsubFile("", "").getParentFile().listFiles((d, name) -> name.contains("ChainsTS"))) {
			file.delete();
		}
		for (String table : new String[]{"RNASeqMergedExpression where ExpressionID", "RNASeqMerged where MergedID", "RNASeqLibrary where LibraryID", "RNASeqSample where SampleID"}) {
			// Each entry ends in its key column, so appending like 'ChainsTS%' completes the
			// delete.
			sql("delete from " + table + " like 'ChainsTS%'");
		}
	}

	static TextCell text(Object value) {
		TextCell cell = new TextCell();
		cell.setValue(value);
		return cell;
	}

	/** waits for a job's output file, then for the job to finish writing it */
	static File await(File file) throws Exception {
		// Polls every 100 ms for at most 1200 rounds, about two minutes, then asserts the file
		// appeared.
		for (int i = 0; i < 1200 && !file.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(file + " not written", file.exists());
		// The extra second gives the job time to finish writing a file that already exists.
		Thread.sleep(1000);
		return file;
	}

	/**
	 * The whole test is capped at 300000 ms, five minutes.
	 */
	@Test(timeout = 300000)
	public void exportsSeriesTrainsDeconvolvesNormalizesAndReadsTheStudy() throws Exception {
		// Leftovers from an earlier run are cleared first, since @After runs only after the test.
		cleanUp();
		new ProcessBuilder("lab-tools").inheritIO().start().waitFor();
		File uni = new File(tmp.getRoot(), "uni");
		StringBuilder json = new StringBuilder("{");
		for (int s = 0; s < 2; s++) {
			String ts = s == 0 ? "tsA" : "tsB";
			json.append(s == 0 ? "" : ",").append('"').append(ts).append("\":[");
			for (int t = 0; t < 5; t++) {
				// expression run -> merged alignment -> library -> sample with the stage (time)
				String id = "ChainsTS_" + ts + t;
				File dir = tmp.newFolder(id);
				sql("insert into RNASeqMergedExpression(ExpressionID,MergedID,ExpressionBy,Directory) values(?,?,'RiboZeroBitSeq1.16.0',?)", id, id, dir.getPath());
				sql("insert into RNASeqMerged(MergedID,LibraryID) values(?,?)", id, id);
				sql("insert into RNASeqLibrary(LibraryID,SampleID) values(?,?)", id, id);
				sql("insert into RNASeqSample(SampleID,Stage) values(?,?)", id, Integer.toString(10 * t));
				StringBuilder rpkm = new StringBuilder();
				for (int g = 0; g < 4; g++) {
					// Each gene line holds the name, 100, 0 and the value for this series, gene
					// and time.
					rpkm.append(GENES[g]).append(" 100 0 ").append(DATA[s][g][t]).append('\n');
				}
				// The file name comes from FeatureGroup.Genes for this id.
				Files.writeString(new File(dir, FeatureGroup.Genes.BitSeqFile(id)).toPath(), rpkm);
				// listed latest first: the export orders the columns by time
				json.append(t == 0 ? "" : ",").append('"').append("ChainsTS_" + ts + (4 - t)).append('"');
			}
			json.append(']');
		}
		TimeSeriesMap map = new TimeSeriesMap();
		map.setValue(json.append('}').toString());
		// The SampleTime and DevelTime pairs map 0 to 0 and 10 to 10, which TrainingConfig shows
		// as StartTime_tsA 0 and GrowthRate_tsA 1 for the reference.
		Object[][] inputs = {{"UnificationID", "ChainsTS_U"}, {"Directory", uni.getPath()}, {"ReferenceTimeSeries", "tsA"},
			{"SampleTime1", "0"}, {"SampleTime2", "10"}, {"DevelTime1", "0"}, {"DevelTime2", "10"}, {"Stages", "4"},
			{"StageIncrement", "20"}, {"FirstStage", "0"}, {"Iterations", "2000"}, {"BurnIn", "500"},
			{"DeconvolveIterations", "1000"}, {"DeconvolveBurnIn", "200"}};
		for (Object[] input : inputs) {
			map.addInput((String)input[0], text(input[1]));
		}
		// Empty date cells for the submit and completion stamps.
		for (String date : new String[]{"Submitted", "Completed", "DeconvolveSubmitted", "DeconvolveCompleted"}) {
			map.addInput(date, new DateCell());
		}
		Features features = new Features();
		((DefaultComboBoxModel)features.getValue()).setSelectedItem(FeatureGroup.Genes);
		map.addInput("Features", features);

		map.submit();
		// tsB is exported with its columns sorted by time, although the JSON lists them latest
		// first; values print as doubles.
		assertEquals("Feature\t0\t10\t20\t30\t40\ng1\t30.0\t40.0\t50.0\t60.0\t70.0\ng2\t60.0\t50.0\t40.0\t30.0\t20.0\ng3\t45.6\t60.0\t45.6\t26.8\t20.7\ng4\t59.1\t51.4\t42.4\t40.4\t47.2\n",
				Files.readString(new File(uni, "tsB").toPath()));
		assertEquals(List.of("Name,Value", "Iterations,2000", "BurnIn,500", "NStages,4", "TimeInc,20", "FirstStage,0", "StartTime_tsA,0.000000", "GrowthRate_tsA,1.000000"),
				Files.readAllLines(new File(uni, "TrainingConfig").toPath()));
		KdeFile training = new KdeFile(await(new File(uni, "Training.kde")).getPath());
		double start = training.getValue("StartTime_tsB", "Mode");
		// tsB's g1 at time 0 equals tsA's at time 20, so the trained start should be near 20; the
		// test accepts 12 to 28.
		assertTrue("StartTime_tsB " + start, start > 12 && start < 28);

		map.submitDeconvolve();
		assertEquals(List.of(GENES), Files.readAllLines(new File(uni, "Genes.0").toPath()));
		// The trained mode goes into the deconvolution config formatted with %f, six decimals.
		assertTrue(Files.readAllLines(new File(uni, "DeconvolutionConfig").toPath()).contains(String.format("StartTime_tsB,%f", start)));
		KdeFile deconvolved = new KdeFile(await(new File(uni, "Genes.0.kde")).getPath());
		assertNotNull(deconvolved.getValue("g3_3", "Mode"));
		assertNull("the trained warp stays fixed", deconvolved.getValue("StartTime_tsB", "Mode"));

		map.submitNormalize();
		List<String> norm = Files.readAllLines(await(new File(uni, "Normalized.out")).toPath());
		assertEquals(4, norm.size());
		Study study = map.getStudy();
		// Four stages from FirstStage 0 in steps of StageIncrement 20 give 0, 20, 40 and 60.
		assertArrayEquals(new double[]{0, 20, 40, 60}, study.getUnifiedResult().getUnifiedTimes(), 1e-9);
		assertEquals(4, study.getUnifiedResult().getGeneData("g1").length);
		// the sample times warped: the reference by its configured line, tsB by its trained start
		assertArrayEquals(new double[]{0, 10, 20, 30, 40}, study.getTimeWarpedDataSource().getExperimentTimes("tsA"), 1e-9);
		// The 1e-5 tolerance allows for the six-decimal rounding of the start in the config.
		assertEquals(start, study.getTimeWarpedDataSource().getExperimentTimes("tsB")[0], 1e-5);
	}
}
