/*
 * Shows one leaf cell's expression once for each change point run, side by side, with every view
 * built from the same time series and scale limits. Views are keyed by run ID, and useThreshold
 * redraws one run's view with the segments cut at that run's change points above a threshold.
 */
package org.caldanix.DAG.changepoints.views;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.caldanix.DAG.changepoints.CP_Segment;
import org.caldanix.DAG.changepoints.ChangePointRun;
import org.caldanix.DAG.onsets.views.LeafView;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.expression.ExpressionTimeSeries;

public class MultipleRunLeafPanel extends JPanel
{
	List<ChangePointRun> runs;
	EmbryoCell leaf;
	Map<String,LeafView> viewMap;
	
	public MultipleRunLeafPanel(boolean logSpace, boolean fixedScale, List<ChangePointRun> runs, EmbryoCell leaf, double minExp, double maxExp)
	{
		this.runs = runs;
		this.leaf = leaf;
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		ExpressionTimeSeries timeSeries = ExpressionTimeSeries.factory(leaf);
		this.viewMap = new HashMap<>();


		for (ChangePointRun run : runs)
		{
			LeafView view = new LeafView(logSpace, fixedScale, false, leaf, timeSeries, minExp, maxExp );
			viewMap.put(run.getRunID(), view);
			this.add(view.getPanel());
		}
	}
	
	public void useThreshold(ChangePointRun run, double thresh) throws Exception
	{
		// The run must be one given to the constructor; any other ID finds no view.
		LeafView view = viewMap.get(run.getRunID());
		// The view's own expression is split using only change points passing the threshold.
		CP_Segment[] segments = ChangePointRun.changePointSegments(view.getExpression(),leaf,run.getChangePoints(thresh));
		view.useSegments(segments);
	}
}
