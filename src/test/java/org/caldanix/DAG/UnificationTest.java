/*
 * Runs the unification jobs end to end on tiny inputs. inputs writes two four-gene tables, a
 * Name,Value PKDE file and a pipeline XML. Each test then runs sampling, normalization, mutant
 * comparison, result tabulation or the P-matrix viewer on them and checks exact lines or counts.
 */
package org.caldanix.DAG;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.caldanix.DAG.decomp.Config;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.DAG.pipeline.MutantN2Compare;
import org.caldanix.DAG.pipeline.NormalizeFeatures;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.DAG.views.PMatrixFrame;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.PMatrixKdeFile;
import org.caldanix.views.BufferedImagePanel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The unification jobs on two experiments of four genes; PMatrixFrame needs xvfb-run. */
public class UnificationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each table has a Feature column, then five sample times from 0 to 40 in steps of 10.
	 */
	static final String HEAD = "Feature\t0\t10\t20\t30\t40\n";

	/** expB runs 20 time units ahead of the reference expA; returns the pipeline name. */
	String inputs(String config, String extra) throws Exception {
		File dir = tmp.getRoot();
		Files.writeString(new File(dir, "expA.tsv").toPath(), HEAD + "g1\t10\t20\t30\t40\t50\ng2\t80\t70\t60\t50\t40\n"
				+ "g3\t20.7\t26.8\t45.6\t60\t45.6\ng4\t50\t58.4\t59.1\t51.4\t42.4\n");
		// Each expB row starts with expA's values from time 20 on, so expB's first three samples
		// repeat expA's last three.
		Files.writeString(new File(dir, "expB.tsv").toPath(), HEAD + "g1\t30\t40\t50\t60\t70\ng2\t60\t50\t40\t30\t20\n"
				+ "g3\t45.6\t60\t45.6\t26.8\t20.7\ng4\t59.1\t51.4\t42.4\t40.4\t47.2\n");
		// Only the reference expA has its start time and growth rate fixed here; extra adds any
		// further fixed values a test needs.
		Files.writeString(new File(dir, "pkde.csv").toPath(), "Name,Value\nNStages,4\nTimeInc,20\nFirstStage,0\n"
				+ "StartTime_expA,0\nGrowthRate_expA,1\n" + extra);
		String name = new File(dir, "u").getPath();
		// The XML lists the experiments by absolute path, then the caller's Config, the PKDE file,
		// and the Demux and KDE stages after MCMC.
		Files.writeString(new File(name + ".xml").toPath(), "<Pipeline><MCMC><DataSource>"
				+ "<Experiment name=\"expA\" file=\"" + dir + "/expA.tsv\"/><Experiment name=\"expB\" file=\"" + dir + "/expB.tsv\"/>"
				+ "</DataSource>" + config + "<PKDE file=\"" + dir + "/pkde.csv\"/></MCMC><Demux/><KDE><Marginals/></KDE></Pipeline>");
		return name;
	}

	@Test(timeout = 120000)
	public void pipelineSamplesDemuxesAndSummarises() throws Exception {
		String name = inputs("<Config burnIn=\"500\" iterations=\"2000\" nStages=\"4\"/>", "");
		new Pipeline(name).run();
		List<String> jpd = Files.readAllLines(new File(name + ".jpd").toPath());
		// A header plus 2000 - 500 = 1500 recorded samples.
		assertEquals(1501, jpd.size());
		List<String> header = List.of(jpd.get(0).split(","));
		assertEquals(4 * 4 + 4, header.size());
		// the reference's warp is fixed by the Name,Value PKDE
		assertFalse(header.contains("StartTime_expA"));
		assertTrue(header.contains("StartTime_expB") && header.contains("g3_3"));
		// One marginal file per .jpd column, 20 in all.
		assertEquals(20, new File(name + ".mpd").list().length);
		for (String line : Files.readAllLines(new File(name + ".kde").toPath())) {
			if (line.startsWith("StartTime_expB,")) {
				double mode = Double.valueOf(line.split(",")[1]);
				// The true lead is 20, so the mode must fall within 8 of it.
				assertTrue("StartTime_expB " + mode, mode > 12 && mode < 28);
				return;
			}
		}
		fail("no StartTime_expB in .kde");
	}

	@Test
	public void normalizeFeaturesMapsStagesBackToDataScale() throws Exception {
		String name = inputs("<Config burnIn=\"1\" iterations=\"2\" nStages=\"4\"/>", "");
		// A hand-written .kde replaces sampler output, giving g1 stage modes -1, 0 and 1, with low
		// and high half a unit either side.
		Files.writeString(new File(name + ".kde").toPath(), "Name,Mode,Mean,Low,Median,High\nStartTime_expB,20,0,0,0,0\n"
				+ "g1_0,-1,0,-1.5,0,-0.5\ng1_1,0,0,-0.5,0,0.5\ng1_2,1,0,0.5,0,1.5\n");
		NormalizeFeatures.main(new String[] {name});
		// g1 data: mean 40, sd sqrt(3000/9); the modes (sd 1) are scaled to it
		double sd = Math.sqrt(3000.0 / 9);
		String expected = String.format("g1,%.4f(%.4f:%.4f),%.4f(%.4f:%.4f),%.4f(%.4f:%.4f)", 40 - sd, 40 - 1.5 * sd, 40 - 0.5 * sd,
				40.0, 40 - 0.5 * sd, 40 + 0.5 * sd, 40 + sd, 40 + 0.5 * sd, 40 + 1.5 * sd);
		assertEquals(List.of(expected), Files.readAllLines(new File(name + ".norm").toPath()));

		UnifiedResult result = new UnifiedResult(name + ".norm");
		// Reading the .norm back yields only the modes, one per stage.
		assertArrayEquals(new double[] {40 - sd, 40, 40 + sd}, result.getGeneData("g1"), 1e-4);
	}

	@Test
	public void mutantComparedWithTheUnifiedResult() throws Exception {
		// The unified result goes at this fixed location. g9 appears in neither experiment, and
		// its expected RMS error is 0.
		File norm = new File("/net/labstore/vol2/home/analyst/Unification/DAG/AllGenes.norm");
		norm.getParentFile().mkdirs();
		// stages at 38.144 + i*46.6491653
		Files.writeString(norm.toPath(), "g1,10(0:0),20(0:0),30(0:0),40(0:0)\ng9,1(0:0),1(0:0),1(0:0),1(0:0)\n");
		String name = inputs("<Config burnIn=\"1\" iterations=\"2\" nStages=\"4\"/>",
				"StartTime_expB,50\nGrowthRate_expB,2\nInitialVariance_expA,100\nInitialVariance_expB,100\n");
		// Removing expA's Experiment element leaves expB as the only experiment compared.
		Files.writeString(new File(name + ".xml").toPath(), Files.readString(new File(name + ".xml").toPath())
				.replace("<Experiment name=\"expA\" file=\"" + tmp.getRoot() + "/expA.tsv\"/>", ""));
		File out = new File(tmp.getRoot(), "rms.csv");
		MutantN2Compare.main(new String[] {name, out.getPath()});
		double sum = 0;
		double[] g1 = {30, 40, 50, 60, 70};
		for (int i = 0; i < 5; i++) {
			// expB's sample i, at time 10i, maps to 50 + 2 * 10i through its start time 50 and
			// growth rate 2.
			double t = 50 + 2 * 10 * i;
			// 84.7931653 is 38.144 + 46.6491653, the second stage's time; earlier times fall in
			// the first interval.
			int s = t < 84.7931653 ? 0 : 1;
			// Linear interpolation between stage values 10(s+1) and 10(s+2); for example, t = 50
			// gives 10 + 11.856 * 10 / 46.6491653 ≈ 12.54.
			double u = 10 * (s + 1) + (t - 38.144 - s * 46.6491653) * 10 / 46.6491653;
			sum += (g1[i] - u) * (g1[i] - u);
		}
		assertEquals(List.of("Gene,RMS_Error", String.format("g1,%f", Math.sqrt(sum / 5)), "g9,0.000000"),
				Files.readAllLines(out.toPath()));
	}

	@Test
	public void unifiedResultMainTabulatesErrors() throws Exception {
		String base = "/net/labstore/vol2/home/analyst/";
		String[] results = {"Unification/TAF/Genes/NormalizeAllGenes.out", "Unification/Inc/Genes/AllGenes.out",
				"Unification/DAG/AllGenes.norm", "Unification/PCA/AllGenes.out", "SteepGenes/AllGenes.norm"};
		String[] kdes = {"Unification/TAF/Training/DataSourceJuly2013Stages40TrainingWithTimeInc.kde",
				"Unification/Inc/Training/FullDataGenesGreaterThan2Training.kde", "Unification/DAG/GeneTraining.kde",
				"Unification/PCA/TrainingSave/PCA_TrainingComplete.kde", "SteepGenes/TrainingComplete.kde"};
		// Only this training folder gets a data source: one experiment with a single gene sampled
		// at 0 and 10.
		String dir = base + "Unification/Inc/Training/";
		new File(dir).mkdirs();
		Files.writeString(new File(dir + "E1.tsv").toPath(), "Feature\t0\t10\ng1\t5\t16\n");
		Files.writeString(new File(dir + "FullData.xml").toPath(), "<DataSource><Experiment name=\"E1\" file=\"" + dir + "E1.tsv\"/></DataSource>");
		StringBuilder stages = new StringBuilder("g1");
		// 17 stages from 0 to 80 in steps of 5, shared by all five result files.
		for (int i = 0; i < 17; i++) {
			stages.append(',').append(i * 5.0);
		}
		for (int i = 0; i < 5; i++) {
			new File(base + results[i]).getParentFile().mkdirs();
			new File(base + kdes[i]).getParentFile().mkdirs();
			Files.writeString(new File(base + results[i]).toPath(), stages + "\n");
			// stage s at 5s has value 5s; E1 sample t at 5 + t; InitialVariance tiny: P picks the stage at the mean
			Files.writeString(new File(base + kdes[i]).toPath(), "Name,Mode\nFirstStage,0\nTimeInc,5\nStartTime_E1,5\nGrowthRate_E1,1\n"
					+ "InitialVariance_E1,0.01\n");
		}
		File out = tmp.newFile("ur.csv");
		UnifiedResult.main(new String[] {out.getPath()});
		// The DAG row is expected at index 3, after the header and the rows for the first two
		// entries of results.
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals(6, lines.size());
		// errors 0 and 1: sqrt(1/2)
		assertEquals("DAG,0.707107,2,0.707107,2", lines.get(3));
	}

	@Test
	public void pMatrixFrameShowsDensitiesAndHeatMaps() throws Exception {
		String name = inputs("<Config burnIn=\"1\" iterations=\"2\" nStages=\"4\"/>",
				"StartTime_expB,20\nGrowthRate_expB,1\nInitialVariance_expA,100\nInitialVariance_expB,100\n");
		Pipeline pipe = new Pipeline(name);
		DataSource source = pipe.getMCMC().getDataSource();
		Config config = pipe.getMCMC().getConfig();
		PMatrixKdeFile kde = pipe.getMCMC().getPKDE();
		PrintStream saved = System.out;
		// Console output is silenced while the viewer is built and restored in the finally on the
		// event thread.
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		// The Swing components are built and inspected on the event dispatch thread. invokeAndWait
		// blocks until that finishes, and a failure there comes back wrapped.
		SwingUtilities.invokeAndWait(() -> {
			try {
				PMatrixFrame frame = new PMatrixFrame(source, config, kde);
				// The content pane is expected to be a scroll pane whose view holds four
				// components, the last a heat-map image panel.
				java.awt.Container panel = (java.awt.Container) ((javax.swing.JScrollPane) frame.getContentPane()).getViewport().getView();
				assertEquals(4, panel.getComponentCount());
				BufferedImagePanel heat = (BufferedImagePanel) panel.getComponent(3);
				// 4 stages x 5 samples of 20 pixels within 60-pixel margins
				assertEquals(5 * 20 + 120, heat.getPreferredSize().width);
				frame.dispose();
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			} finally {
				System.setOut(saved);
			}
		});
	}
}
