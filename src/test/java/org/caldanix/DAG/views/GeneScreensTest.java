/*
 * Loads six made-up genes into the Gene table and writes expression files under a fixed analysis
 * directory. The tests then open the correlation and unified-result frames through the pipeline
 * configs or their main methods and read back what the charts show. Histograms are gathered from
 * every displayable frame of one class and turned into text of bin starts and counts, keyed by
 * chart title, so the assertions compare strings. Teardown deletes the genes and disposes all
 * frames; files under the directory are not removed, but setup writes the expression file again.
 */
package org.caldanix.DAG.views;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.caldanix.DAG.decomp.UnificationPipeline;
import org.caldanix.db.MySql;
import org.jfree.chart.ChartPanel;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The correlation and unified-result screens on 6 genes of chromosomes I and II (genes 1.1 and
 * 1.2 in one operon); runs under xvfb-run.
 */
public class GeneScreensTest {
	/**
	 * Fixed absolute directory that the tests write their inputs into; setup needs write access to
	 * it.
	 */
	static final String DIR = "/net/labstore/vol2/home/analyst/Unification/DAG/";

	@Before
	public void genes() throws Exception {
		MySql db = MySql.getMySql();
		// Calling the teardown first clears rows a crashed run left behind.
		removeGenes();
		// GST1.1 and GST1.2 share one operon; the other genes have none.
		db.execute("insert into Gene (WBGene,Sequence,Chromosome,Start,End,Operon) values ('WBGeneGST1','GST1.1','I',1000,1500,'CEOPGST1'),"
				+ "('WBGeneGST2','GST1.2','I',2000,2500,'CEOPGST1'),('WBGeneGST3','GST1.3','I',3000,3500,null),"
				+ "('WBGeneGST4','GST2.1','II',500,900,null),('WBGeneGST5','GST2.2','II',1200,1800,null),('WBGeneGST6','GST2.3','II',2500,2600,null)");
		new File(DIR + "series").mkdirs();
		// Spearman: 1.2~1.1 = 1, 1.3~1.2 = 1.3~1.1 = -1; 2.2~2.1 = 2.3~2.2 = 0.8, 2.3~2.1 = 0.3 (2.3 stays below 1)
		Files.writeString(new File(DIR + "AllGenes.norm").toPath(), "GST1.1,1,2,3,4,5\nGST1.2,2,4,6,8,10\nGST1.3,5,4,3,2,1\n"
				+ "GST2.1,1,3,2,5,4\nGST2.2,1,2,3,4,5\nGST2.3,0.2,0.1,0.4,0.3,0.5\n");
	}

	@After
	public void removeGenes() throws Exception {
		// The LIKE pattern matches all six inserted genes.
		MySql.getMySql().execute("delete from Gene where WBGene like 'WBGeneGST%'");
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	/**
	 * Depth-first, parent before children, in container order. Matches are appended to the given
	 * list, which is returned, so callers pass a new list. Other screen tests share this helper.
	 */
	public static <T> List<T> find(Container c, Class<T> cl, List<T> found) {
		for (Component comp : c.getComponents()) {
			if (cl.isInstance(comp)) {
				found.add(cl.cast(comp));
			}
			if (comp instanceof Container) {
				find((Container) comp, cl, found);
			}
		}
		return found;
	}

	/** the histograms of a frame by chart title: the values (bin starts) with their counts */
	static TreeMap<String, String> histograms(Class<?> frameClass) throws Exception {
		TreeMap<String, String> ret = new TreeMap<>();
		// An empty task waits until events already queued, such as frames still being built, have
		// run before the frames are read.
		SwingUtilities.invokeAndWait(() -> {
		});
		for (Frame frame : Frame.getFrames()) {
			// Disposed frames from earlier tests can still appear in getFrames; isDisplayable
			// leaves them out.
			if (frameClass.isInstance(frame) && frame.isDisplayable()) {
				for (ChartPanel panel : find(frame, ChartPanel.class, new ArrayList<>())) {
					if (panel.getChart().getXYPlot().getDataset() instanceof HistogramDataset) {
						HistogramDataset data = (HistogramDataset) panel.getChart().getXYPlot().getDataset();
						StringBuilder s = new StringBuilder();
						// Only series 0 is read. The series-count check covers an empty dataset,
						// and empty bins are skipped, so a chart with no data gives "".
						for (int i = 0; data.getSeriesCount() > 0 && i < data.getItemCount(0); i++) {
							if (data.getYValue(0, i) > 0) {
								s.append(String.format("%.2fx%d ", data.getStartXValue(0, i), (int) data.getYValue(0, i)));
							}
						}
						// Two charts with the same title keep only the later one.
						ret.put(panel.getChart().getTitle().getText(), s.toString().trim());
					}
				}
			}
		}
		return ret;
	}

	@Test
	public void correlationDistributionFrameFromItsConfig() throws Exception {
		UnificationPipeline.main(new String[] {"configs/CorrelationDistributionFrame.xml"});
		TreeMap<String, String> h = histograms(CorrelationDistributionFrame.class);
		assertEquals(6 * 2 * 2, h.size());
		// Chromosome I: the suffix-1 chart holds the adjacent pairs 1.1~1.2 = 1 and 1.2~1.3 = -1.
		// The suffix-2 chart adds 1.1~1.3 = -1, giving -1.00x2.
		assertEquals("-1.00x1 1.00x1", h.get("I_0.00_1"));
		assertEquals("-1.00x2 1.00x1", h.get("I_0.00_2"));
		assertEquals("0.80x2", h.get("II_0.00_1"));
		assertEquals("0.30x1 0.80x2", h.get("II_0.00_2"));
		assertEquals("0.80x1", h.get("II_1.00_2"));
		// No gene lies on chromosome X, so its chart is empty.
		assertEquals("", h.get("X_0.00_1"));
	}

	@Test
	public void oldVersionFrameShowsChromosomeI() throws Exception {
		OldVersionFrame.main(new String[0]);
		TreeMap<String, String> h = histograms(OldVersionFrame.class);
		assertEquals("{Pairwise Correlations Distribution=-1.00x2 1.00x1}", h.toString());
	}

	@Test
	public void unifiedCorrelationDistributionFrameKeepsOperonPairs() throws Exception {
		// Snapshot of the working directory, so that only files this test adds are deleted.
		File[] before = new File(".").listFiles();
		try {
			UnifiedCorrelationDistributionFrame.main(new String[0]);
			TreeMap<String, String> h = histograms(UnifiedCorrelationDistributionFrame.class);
			assertEquals(6 * 4 * 3, h.size());
			assertEquals("1.00x1", h.get("I(0.100000)_2"));
			assertEquals("1.00x1", h.get("I(5.000000)_200"));
			assertEquals("", h.get("II(0.100000)_2"));
			// The frame also writes text files named like its chart titles into the working
			// directory.
			assertEquals(List.of("0: 1.000000"), Files.readAllLines(new File("I(1.000000)_8").toPath()));
		} finally {
			for (File f : new File(".").listFiles()) {
				// Deletes only new files whose names look like I(1.000000)_8.
				if (!List.of(before).contains(f) && f.getName().matches(".*\\(\\d\\.\\d+\\)_\\d+")) {
					f.delete();
				}
			}
		}
	}

	@Test
	public void unifiedResultFrameShowsSelectedGenesPerStudy() throws Exception {
		Files.writeString(new File(DIR + "GeneTraining.kde").toPath(), "Name,Value\nNStages,5\nFirstStage,0\nTimeInc,10\n"
				+ "StartTime_N2_EE_50,0\nGrowthRate_N2_EE_50,1\nInitialVariance_N2_EE_50,4\n"
				+ "StartTime_20120223_EMB,5\nGrowthRate_20120223_EMB,2\nInitialVariance_20120223_EMB,4\n");
		Files.writeString(new File(DIR + "series/N2_EE_50").toPath(), "Feature\t0\t10\t20\t30\t40\nGST1.1\t1\t2\t3\t4\t5\nGST2.1\t1\t3\t2\t5\t4\n");
		Files.writeString(new File(DIR + "series/20120223_EMB").toPath(), "Feature\t0\t5\t10\t15\nGST1.1\t1.5\t2.5\t3.5\t4.5\nGST2.1\t2\t2.5\t3.5\t4.5\n");
		Files.writeString(new File(DIR + "genes.txt").toPath(), "GST1.1\nGST2.1\n");
		Files.writeString(new File(DIR + "AllGenes.csv").toPath(), "Gene,s0,s1,s2,s3,s4\nGST1.1,1,2,3,4,5\nGST2.1,1,3,2,5,4\n");
		UnificationPipeline.main(new String[] {"configs/UnifiedResultFrame.xml"});
		SwingUtilities.invokeAndWait(() -> {
			UnifiedResultFrame frame = (UnifiedResultFrame) List.of(Frame.getFrames()).stream()
					.filter(f -> f instanceof UnifiedResultFrame && f.isDisplayable()).findFirst().get();
			JTable table = find(frame, JTable.class, new ArrayList<>()).get(0);
			assertEquals("4", table.getValueAt(1, 5));
			// Selects GST1.1, the first row, before pressing Display.
			table.setRowSelectionInterval(0, 0);
			FullMarginalViewerTest.button(frame, "Display").doClick();
			// Assumes the content pane is a split pane with the charts on its left side.
			Container left = (Container) ((JSplitPane) frame.getContentPane()).getLeftComponent();
			List<ChartPanel> charts = find(left, ChartPanel.class, new ArrayList<>());
			assertEquals(1, charts.size());
			assertTrue(charts.get(0).getChart().getTitle().getText().startsWith("GST1.1_AllGenes.norm("));
			XYDataset data = charts.get(0).getChart().getXYPlot().getDataset();
			// series N2_EE_50, 20120223_EMB (warped 5+2t), Unified (stages 0,10..40)
			assertEquals(3, data.getSeriesCount());
			// Point 3 of the second study is at time 15 with value 4.5, warped to 5 + 2*15 = 35.
			assertEquals(35.0, data.getXValue(1, 3), 1e-9);
			assertEquals(4.5, data.getYValue(1, 3), 1e-9);
			// Five stages spaced 10 apart put point 4 at 40. Its value 5 is GST1.1's s4 column.
			assertEquals(40.0, data.getXValue(2, 4), 1e-9);
			assertEquals(5.0, data.getYValue(2, 4), 1e-9);
		});
	}
}
