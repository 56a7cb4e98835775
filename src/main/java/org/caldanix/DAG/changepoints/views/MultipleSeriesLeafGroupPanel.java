/*
 * Draws one lineage's leaf group as side-by-side columns, one per series, each column stacking a
 * LeafView per cell scaled to that series' expression range. The views are kept per series so
 * useThreshold can recompute change-point segments for a single series from the run's change
 * points at a given threshold.
 */
package org.caldanix.DAG.changepoints.views;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.caldanix.DAG.changepoints.CP_Segment;
import org.caldanix.DAG.changepoints.ChangePointRun;
import org.caldanix.DAG.onsets.views.LeafView;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.expression.ExpressionTimeSeries;

public class MultipleSeriesLeafGroupPanel extends JPanel {
	
	ChangePointRun         run; 
	List<ChangePointRun>   runs;
	TreeMap<String, List<LeafView>> viewMap; // one per series
	
	// A group of leaves, all from the same lineage.
	// All leaves from a common ancestor
	public MultipleSeriesLeafGroupPanel(boolean logSpace, boolean fixedScale, boolean onsetOnly, ChangePointRun run, Map<String, List<EmbryoCell>> groupMap, Map<String,Integer> minExpMap, Map<String,Integer> maxExpMap) {
		this.run = run;
		this.viewMap = new TreeMap<>();
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		for (String series : groupMap.keySet()) {
			ArrayList<LeafView> viewList = new ArrayList<>();
			List<EmbryoCell> cellList = groupMap.get(series);
			JPanel groupCellPanel = new JPanel();
			groupCellPanel.setLayout(new BoxLayout(groupCellPanel, BoxLayout.Y_AXIS));
			for (EmbryoCell cell : cellList) {
				ExpressionTimeSeries timeSeries = ExpressionTimeSeries.factory(cell);
				LeafView view = new LeafView(logSpace, fixedScale, onsetOnly, cell, timeSeries, minExpMap.get(series), maxExpMap.get(series));
				groupCellPanel.add(view.getPanel());
				viewList.add(view);
			}
			this.add(groupCellPanel);
			viewMap.put(series, viewList);
		}
	}
	
	public void useThreshold(String series, double thresh) throws Exception {
		// Change points are fetched once per call and shared by every view of the series; the
		// series must be one of those the panel was built with.
		Map cpMap = run.getChangePoints(thresh);
		List<LeafView> viewList = viewMap.get(series);
		for (LeafView view : viewList) {
			CP_Segment[] segments = ChangePointRun.changePointSegments(view.getExpression(), view.getLeaf(), cpMap);
			view.useSegments(segments);
		}
	}

}
