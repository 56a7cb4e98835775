/*
 * Opens the change-point screens on the Swing event thread for two hand-made series of one gene,
 * then inspects their JFreeChart plots. Charts are found by title, onset labels are read from text
 * annotations, and a dataset series key shows whether a model has been drawn. Setup replaces the
 * rows of the gene and both series; teardown deletes them and disposes every frame, so windows
 * from one test never enter another test's component searches. Each screen test wraps checked
 * exceptions in RuntimeException, and invokeAndWait passes any exception or assertion failure back
 * to the test thread inside an InvocationTargetException, so the test still fails.
 */
package org.caldanix.DAG.changepoints;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.caldanix.DAG.changepoints.views.ChangePointSteppingFrame;
import org.caldanix.DAG.changepoints.views.MultiEmbryoFrame;
import org.caldanix.DAG.onsets.views.ChangePointView;
import org.caldanix.DAG.onsets.views.EmbryoChangePointFrame;
import org.caldanix.DAG.views.GeneScreensTest;
import org.caldanix.db.MySql;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The change-point screens on two hand-made series (gene cps-1); runs under xvfb-run. */
public class ChangePointScreensTest {
	/**
	 * The gene keys the runs and gene-level onsets that EmbryoData.remove deletes.
	 */
	static final String GENE = "cps-1";

	@Before
	public void series() throws Exception {
		EmbryoData.remove(GENE, "CPS1", "CPS2");
		EmbryoData.addSeries("CPS1", GENE, 0, 1);
		EmbryoData.addSeries("CPS2", GENE, 2, 2);
	}

	@After
	public void remove() throws Exception {
		EmbryoData.remove(GENE, "CPS1", "CPS2");
		// Frame.getFrames returns every frame in the JVM, including frames left by earlier tests,
		// so all are disposed here.
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	/** the plot of the chart of that title */
	static XYPlot plot(JFrame frame, String title) {
		// Searches the whole frame for chart panels. get() throws NoSuchElementException when no
		// chart has the title, and the first match wins when several do.
		return GeneScreensTest.find(frame, ChartPanel.class, new ArrayList<>()).stream()
				.filter(c -> c.getChart().getTitle().getText().equals(title)).findFirst().get().getChart().getXYPlot();
	}

	static JButton button(JFrame frame, String text) {
		// Matches the exact button text, in container order; the first match is returned.
		return GeneScreensTest.find(frame, JButton.class, new ArrayList<>()).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	static List<String> labels(XYPlot plot) {
		// Each annotation is cast to XYTextAnnotation, so a plot carrying any other kind of
		// annotation throws ClassCastException.
		return ((List<?>) plot.getAnnotations()).stream().map(a -> ((XYTextAnnotation) a).getText()).collect(Collectors.toList());
	}

	static boolean hasSeries(XYPlot plot, String key) {
		// Assumes the dataset is an XYSeriesCollection; getSeriesIndex returns -1 for a key it
		// does not hold.
		return ((XYSeriesCollection) plot.getDataset()).getSeriesIndex(key) >= 0;
	}

	@Test
	public void changePointViewLabelsTheOnset() throws Exception {
		// A gene-level onset for MSp. EmbryoData.remove deletes it again by gene.
		MySql.getMySql().execute("insert into ExpressionChangePoint (Gene,Construct,Cell,Probability,CPTime) values ('" + GENE + "','Promoter','MSp',0.99,88.4)");
		SwingUtilities.invokeAndWait(() -> {
			try {
				ChangePointView view = new ChangePointView();
				view.useSeries("CPS1");
				// 88.4 is series time 38 + 13.4*22/35 = 46.4 in MSp; its first segment ends at 45
				assertEquals(List.of("45(MSp-88)"), labels(plot(view, "MSp")));
				// MSa has no onset row, so its plot has no labels.
				assertTrue(labels(plot(view, "MSa")).isEmpty());
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
	}

	@Test
	public void changePointViewOpensWithTheLowestValueInTheRoot() throws Exception {
		// Drops P0's first value from about 100 to 50, so the root holds the series' lowest value.
		MySql.getMySql().execute("update SeriesExpression set zblot=50 where Series='CPS1' and Cell='P0' and Time=1");
		SwingUtilities.invokeAndWait(() -> {
			try {
				ChangePointView view = new ChangePointView();
				view.useSeries("CPS1");
				// every leaf's log values start at the root's 0: the constant range is the leaves' range
				GeneScreensTest.find(view, JCheckBox.class, new ArrayList<>()).stream().filter(b -> b.getText().equals("Constant range")).findFirst().get().setSelected(true);
				// Firing the first text field's action redraws the plots with the constant range
				// applied. This depends on that field coming first in container order.
				GeneScreensTest.find(view, JTextField.class, new ArrayList<>()).get(0).postActionEvent();
				assertEquals(0.0, plot(view, "MSa").getRangeAxis().getLowerBound(), 0.0);
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
	}

	@Test
	public void multiEmbryoFrameShowsARunsSeries() throws Exception {
		// A saved run with one MSp onset, half a minute past the reference onset, and no sampling.
		ChangePointRun run = new ChangePointRun(GENE, "Plasmid", new ArrayList<>(List.of("CPS1", "CPS2")));
		run.saveRunDef();
		ChangePointRun.saveChangePoint(run.getRunID(), new TreeChangePoint("MSp", EmbryoData.STEP_SULSTON + 0.5, 0.99));
		SwingUtilities.invokeAndWait(() -> {
			try {
				MultiEmbryoFrame frame = new MultiEmbryoFrame();
				JTree tree = GeneScreensTest.find(frame, JTree.class, new ArrayList<>()).get(0);
				// Starting at row 1 skips the tree's root. If several rows match the run ID, the
				// last one stays selected.
				for (int row = 1; row < tree.getRowCount(); row++) {
					if (tree.getPathForRow(row).getLastPathComponent().toString().equals(run.getRunID())) {
						tree.setSelectionRow(row);
					}
				}
				button(frame, "Display").doClick();
				List<ChartPanel> msp = GeneScreensTest.find(frame, ChartPanel.class, new ArrayList<>()).stream()
						.filter(c -> c.getChart().getTitle().getText().equals("MSp")).toList();
				// one leaf view per series, each with the onset (series times 46.3 and 48.3) ending its first segment
				assertEquals(2, msp.size());
				// Panels come in series order. CPS1 (shift 0) ends at 45; CPS2, shifted 2 points,
				// ends at 47.
				assertEquals("[45(MSp-88)]", labels(msp.get(0).getChart().getXYPlot()).toString());
				assertEquals("[47(MSp-88)]", labels(msp.get(1).getChart().getXYPlot()).toString());
			} catch (Exception exc) {
				throw new RuntimeException(exc);
			}
		});
	}

	@Test
	public void steppingFramesDrawTheirModels() throws Exception {
		// EmbryoChangePointFrame writes its samples of lineage C to the working directory
		List<File> dirs = new ArrayList<>(List.of(new File("C")));
		// The finally block deletes the created directories even when an assertion inside fails.
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					// Building the stepping frame creates directories in the working directory
					// prefixed with the gene and _Plasmid_. They are collected right away for
					// cleanup.
					ChangePointSteppingFrame frame = new ChangePointSteppingFrame(GENE, "Plasmid");
					for (File f : new File(".").listFiles()) {
						if (f.getName().startsWith(GENE + "_Plasmid_")) {
							dirs.add(f);
						}
					}
					// Before any step the model has drawn no Regions series.
					assertFalse(hasSeries(plot(frame, "CPS1_E"), "Regions"));
					for (int i = 0; i < 5; i++) {
						button(frame, "Step").doClick();
					}
					assertTrue(hasSeries(plot(frame, "CPS1_E"), "Regions"));
					assertTrue(hasSeries(plot(frame, "CPS2_E"), "Regions"));

					// Stepping frame for one series alone, whose plot of lineage C has no Segment
					// series until a change point appears.
					EmbryoChangePointFrame onsets = new EmbryoChangePointFrame("CPS1");
					assertFalse(hasSeries(plot(onsets, "C"), "Segment"));
					// the unseeded sampler adds a change point within a few steps; a generous bound keeps chance out
					for (int i = 0; i < 1000 && !hasSeries(plot(onsets, "C"), "Segment"); i++) {
						button(onsets, "Step").doClick();
					}
					assertTrue(hasSeries(plot(onsets, "C"), "Segment"));
				} catch (Exception exc) {
					throw new RuntimeException(exc);
				}
			});
		} finally {
			// Deletes each directory's direct children, then the directory itself.
			for (File dir : dirs) {
				for (File f : dir.isDirectory() ? dir.listFiles() : new File[0]) {
					f.delete();
				}
				dir.delete();
			}
		}
	}
}
