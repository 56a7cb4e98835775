/*
 * Exercises the marginal viewer on small sample files in a temporary folder, either one file per
 * variable or one CSV with a column per variable. Each test selects a variable, sets the first
 * (and, in the second test, last) row field, presses Display, and reads the built panels back by
 * their position in the display panel. Any change to that layout order therefore breaks these
 * tests. The TemporaryFolder rule deletes the files after each test.
 */
package org.caldanix.DAG.views;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs under xvfb-run. */
public class FullMarginalViewerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first search through nested containers that returns the first button with exactly this
	 * text, or null. Callers click the result directly, so a missing button surfaces as a
	 * NullPointerException.
	 */
	static JButton button(java.awt.Container c, String text) {
		for (java.awt.Component comp : c.getComponents()) {
			if (comp instanceof JButton && text.equals(((JButton) comp).getText())) {
				return (JButton) comp;
			}
			if (comp instanceof java.awt.Container) {
				JButton b = button((java.awt.Container) comp, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void displaysHistogramAndTraceOfChosenRange() throws Exception {
		File dir = tmp.newFolder("t.mpd");
		Files.writeString(new File(dir, "b").toPath(), "1\n2\nNaN\n3\n4\n5\n");
		Files.writeString(new File(dir, "a").toPath(), "0\n");
		SwingUtilities.invokeAndWait(() -> {
			FullMarginalViewer viewer = new FullMarginalViewer(dir.getPath(), "6", true);
			// The list shows a before b although b was written first.
			assertEquals(2, viewer.varJList.getModel().getSize());
			assertEquals("a", viewer.varJList.getModel().getElementAt(0));
			viewer.varJList.setSelectedIndex(1);
			viewer.firstField.setText("1");
			button(viewer.getContentPane(), "Display").doClick();
			JPanel main = (JPanel) viewer.dispPanel.getComponent(0);
			SingleVariableDisplayPanel single = (SingleVariableDisplayPanel) main.getComponent(0);
			HistogramPanel hist = (HistogramPanel) single.getComponent(0);
			org.jfree.data.statistics.HistogramDataset data = (org.jfree.data.statistics.HistogramDataset) hist.getChart().getXYPlot().getDataset();
			// From row 1 the values are 2, NaN, 3, 4 and 5. Dropping NaN leaves the 4 counted
			// below.
			double count = 0;
			for (int i = 0; i < data.getItemCount(0); i++) {
				count += data.getYValue(0, i);
			}
			// lines 1..5: NaN left out
			assertEquals(4.0, count, 0.0);
			assertEquals(1, ((IterationPanel) single.getComponent(1)).getComponentCount());
			viewer.dispose();
		});
	}

	@Test
	public void csvOfSeveralVariablesShowsFirstToLastAsOneVariableFilesDo() throws Exception {
		File csv = tmp.newFolder("csv");
		Files.writeString(new File(csv, "s.csv").toPath(), "x,y\n0,10\n1,11\n2,12\n3,13\n");
		File single = tmp.newFolder("single");
		Files.writeString(new File(single, "x").toPath(), "0\n1\n2\n3\n");
		// The lambda cannot assign local variables, so the values shown are carried out through
		// this array.
		double[][] shown = new double[2][];
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 2; i++) {
				// The third argument is true only for the folder of one-variable files.
				FullMarginalViewer viewer = new FullMarginalViewer((i == 0 ? csv : single).getPath(), "4", i == 1);
				viewer.varJList.setSelectedIndex(0);
				viewer.firstField.setText("1");
				// First 1 and last 3 give x values 1 and 2, so the row named by last is not shown.
				viewer.lastField.setText("3");
				button(viewer.getContentPane(), "Display").doClick();
				JPanel main = (JPanel) viewer.dispPanel.getComponent(0);
				shown[i] = ((SingleVariableDisplayPanel) main.getComponent(0)).values;
				viewer.dispose();
			}
		});
		// x from row 1 up to row 3, in both modes
		assertArrayEquals(new double[] {1, 2}, shown[0], 0.0);
		assertArrayEquals(shown[1], shown[0], 0.0);
	}
}
