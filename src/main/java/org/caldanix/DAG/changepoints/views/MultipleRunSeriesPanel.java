/*
 * Shows change-point results for embryo leaf expression series in a scrolling panel, with a row of
 * headers across the top and leaf panels stacked below. useRun lays out one column per series of a
 * single run, grouping terminal cells under each fixed lineage root; useSeries lays out every leaf
 * of one series against all runs recorded for it. Both rebuild leavesPanel and the header row, and
 * useThreshold then walks leavesPanel to push a threshold into each leaf panel. Each header
 * reports threshold edits back through stateChanged, so the leaf panels redraw with the new value.
 */
package org.caldanix.DAG.changepoints.views;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.DAG.changepoints.ChangePointRun;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.beans.SeriesEmbryo;
import org.caldanix.beans.SulstonEmbryo;
import org.caldanix.db.MySql;

public class MultipleRunSeriesPanel extends JPanel implements ChangeListener {
	
	JPanel leavesPanel;
	JScrollPane scroll;
	JPanel headPanel;
	SulstonEmbryo sulston;

	/**
	 * Loads the reference embryo once; each embryo loaded later is aligned to it with sulstonize.
	 * The header row sits in the scroll pane's column header, so it stays visible while the leaves
	 * scroll vertically.
	 */
	public MultipleRunSeriesPanel() throws Exception {
		sulston = new SulstonEmbryo(MySql.getMySql());
		this. setLayout(new BorderLayout());
		scroll = new JScrollPane();
		this.add(scroll, BorderLayout.CENTER);
		this.headPanel = new JPanel();
		headPanel.setLayout(new BoxLayout(headPanel, BoxLayout.X_AXIS));
		scroll.setColumnHeaderView(headPanel);
		
	}
	
	/**
	 * Per-series minimum and maximum expression are kept in maps so each column is scaled to its
	 * own series' range rather than a shared one.
	 */
	public void useRun(ChangePointRun run, boolean logSpace, boolean fixedScale, boolean onsetsOnly) throws Exception {
		List<String> seriesList = run.getSeriesList();
		HashMap<String, SeriesEmbryo> embryoMap = new HashMap<>();
		HashMap<String, Integer> minExpMap = new HashMap<>();
		HashMap<String, Integer> maxExpMap = new HashMap<>();
		// get the header panels
		headPanel.removeAll();
		for (String series : seriesList) {
			SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
			minExpMap.put(series, embryo.minExpression());
			maxExpMap.put(series, embryo.maxExpression());
			sulston.sulstonize(embryo);
			embryoMap.put(series, embryo);
			RunHeaderPanel runHead = new RunHeaderPanel(run, series, threshold);
			runHead.addListener(this);
			headPanel.add(runHead.getPanel());
			headPanel.add(Box.createHorizontalStrut(100));
		}
		leavesPanel = new JPanel();
		leavesPanel.setLayout(new BoxLayout(leavesPanel, BoxLayout.Y_AXIS));
		int maxGroupWidth = 0;
		// For each root, the matching cell from every series goes into a TreeMap keyed by series,
		// so terminalGroups receives the series in sorted order.
		for (String lineage : lineages) {
			TreeMap<String, EmbryoCell> lineageMap = new TreeMap<>();
			for (String series : seriesList) {
				EmbryoCell lineageCell = embryoMap.get(series).getCell(lineage);
				lineageMap.put(series, lineageCell);
			}
			List<Map<String, List<EmbryoCell>>> groupList = EmbryoCell.terminalGroups(lineageMap);
			for (Map<String, List<EmbryoCell>> group : groupList) {
				MultipleSeriesLeafGroupPanel groupPanel = new MultipleSeriesLeafGroupPanel(logSpace, fixedScale, onsetsOnly, run, group, minExpMap, maxExpMap);
				Dimension groupDim = groupPanel.getPreferredSize();
				leavesPanel.add(groupPanel);
				Dimension headDim = headPanel.getPreferredSize();
				// The header width follows the widest group built so far, so the header ends up
				// as wide as the widest group.
				maxGroupWidth = Math.max(maxGroupWidth, groupDim.width);
				headDim.width = maxGroupWidth;
				headPanel.setPreferredSize(headDim);
			}
		}
		scroll.setViewportView(leavesPanel);
		// Runs only after leavesPanel is in the viewport, so every group panel gets segments for
		// the starting threshold of 0.5.
		for (String series : seriesList) {
			this.useThreshold(series, run, threshold);
		}

	}
	
	public void useSeries(String series, boolean logSpace, boolean fixedScale) throws Exception {
		leavesPanel = new JPanel();
		leavesPanel.setLayout(new BoxLayout(leavesPanel, BoxLayout.Y_AXIS));

		SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), series, "zblot");
		sulston.sulstonize(embryo);
		ArrayList<ChangePointRun> runList = new ArrayList<>();
		for (String runID : ChangePointRun.runsForSeries(series)) {
			ChangePointRun run = new ChangePointRun(runID);
			runList.add(run);
		}
		double minExp = embryo.minExpression();
		double maxExp = embryo.maxExpression();

		EmbryoCell[] leaves = embryo.getAllLeaves();
		for (EmbryoCell leaf : leaves) {
			MultipleRunLeafPanel leafPanel = new MultipleRunLeafPanel(logSpace, fixedScale, runList, leaf, minExp, maxExp);
			leavesPanel.add(leafPanel);
		}
		scroll.setViewportView(leavesPanel);
		headPanel.removeAll();
		// Clears the fixed width an earlier useRun may have set, so the header sizes to its own
		// run headers again.
		headPanel.setPreferredSize(null);
		for (ChangePointRun run : runList) {
			RunHeaderPanel runHead = new RunHeaderPanel(run, series, threshold);
			runHead.addListener(this);
			headPanel.add(runHead.getPanel());
			headPanel.add(Box.createHorizontalStrut(100));
			// Each call notifies this panel, which applies that run's threshold to the leaves;
			// this relies on leavesPanel having been rebuilt above.
			runHead.setThreshold(threshold);
		}

	}
	
	/**
	 * Needs leavesPanel built by useRun or useSeries first. Leaf panels pick their data by run and
	 * group panels by series, so one call updates a single run's or a single series' column.
	 */
	public void useThreshold(String series, ChangePointRun run, double thresh) throws Exception {
		Component[] allComps = leavesPanel.getComponents();
		for (Component comp : allComps) {
			if (comp instanceof MultipleRunLeafPanel) {
				MultipleRunLeafPanel leafPanel = (MultipleRunLeafPanel)comp;
				leafPanel.useThreshold(run, thresh);
			}
			else {
				MultipleSeriesLeafGroupPanel groupPanel = (MultipleSeriesLeafGroupPanel)comp;
				groupPanel.useThreshold(series, thresh);
			}
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Only RunHeaderPanels register this panel as a listener, so the source is read as one.
		// Exceptions, such as from non-numeric threshold text, are printed rather than thrown
		// because this listener method cannot throw checked ones.
		RunHeaderPanel runHead = (RunHeaderPanel)e.getSource();
		try {
			this.useThreshold(runHead.getSeries(), runHead.getRun(), runHead.getThreshold());
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	double threshold = 0.5;
	
	/**
	 * Lineage roots looked up in every series by useRun; leaf groups are stacked in this order.
	 */
	static String[] lineages = new String[] { "P3", "C", "E", "MS", "ABpr", "ABpl", "ABar", "ABal" } ;

}
