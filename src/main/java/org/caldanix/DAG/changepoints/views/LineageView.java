/*
 * Plots one lineage's expression as a scatter chart, then overlays the regression lines implied by
 * the algorithm's current change points each time it signals a change. The constructor builds the
 * chart over a shared series collection and draws the expression once, walking the lineage cell
 * and every descendant. stateChanged turns the model's change point map into a
 * ChangePointTreeRegion tree and swaps in a fresh "Regions" series, so only the latest overlay is
 * shown.
 */
package org.caldanix.DAG.changepoints.views;

import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.DAG.changepoints.CP_Parameter;
import org.caldanix.DAG.changepoints.ChangePointTreeRegion;
import org.caldanix.DAG.changepoints.LineageCPModel;
import org.caldanix.DAG.models.ReversibleJump;
import org.caldanix.beans.EmbryoCell;

public class LineageView implements ChangeListener
{
	boolean logSpace = true;
	ReversibleJump alg;
	JFreeChart chart;
	EmbryoCell lineage;
	JPanel panel;
	XYSeriesCollection collect;
	XYSeries xyTimeSeries;
	XYSeries xyRegionsSeries;
	
	public LineageView(ReversibleJump alg, EmbryoCell lineage)
	{
		this.lineage = lineage;
		this.alg = alg;
		collect = new XYSeriesCollection();
		chart = ChartFactory.createScatterPlot(lineage.fromSeries() + "_" + lineage.getName() , "Time", "Expression", collect, PlotOrientation.VERTICAL, true, true, true);
		panel = new ChartPanel(chart);
		drawTimeSeries(lineage);	
	}
	
	private void drawTimeSeries(EmbryoCell lineage)
	{
		int minExp = lineage.getEmbryo().minExpression();
		xyTimeSeries = new XYSeries("TimeSeries");
		addCellExpressionValues(lineage, minExp);
		collect.addSeries(xyTimeSeries);	
	}
	
	private void addCellExpressionValues(EmbryoCell cell, double minExp)
	{
		int[] exps = cell.getExpressionValues();
		int index = 0;
		// Expression values are read from index 0 while time runs from the start time up to but
		// not including the end time, so the array needs at least endTime - startTime entries.
		for (int i=cell.getStartTime(); i<cell.getEndTime(); ++i)
		{
			double y = exps[index];
			if (logSpace)
			{
				// Shifting by the embryo minimum maps the smallest value to log(1) = 0; for
				// example y = minExp + 9 plots as ln(10), about 2.30.
				y = Math.log(1 + y - minExp);
			}
	
			xyTimeSeries.add(i, y);
			++index;
		}
		// Recursing into both daughters puts the whole subtree into one series, each point at its
		// absolute time.
		EmbryoCell less = cell.getLessDaughter();
		if (less != null)
		{
			addCellExpressionValues(less, minExp);
		}
		
		EmbryoCell great = cell.getGreaterDaughter();
		if (great != null)
		{
			addCellExpressionValues(great, minExp);
		}
	}
	
	private void drawRegions(ChangePointTreeRegion region)
	{
		// add new series for the change point regressions
		if (xyRegionsSeries != null)
		{
			// Dropping the old series first keeps the previous step's lines from piling up on the
			// chart.
			collect.removeSeries(xyRegionsSeries);
		}
		xyRegionsSeries = new XYSeries("Regions");
		addRegionsValues(region);
		collect.addSeries(xyRegionsSeries);
	}
	
	private void addRegionsValues(ChangePointTreeRegion region)
	{
		// The end is inclusive here, unlike the expression loop: a region started at 10 and ended
		// at 12 gives points at x = 10, 11 and 12.
		for (int i=region.getStarted(); i<=region.getEnded(); ++i)
		{
			double x = i;
			double y = region.regressionValueAt(x);
			xyRegionsSeries.add(x,y);
		}
		
		for (ChangePointTreeRegion childRegion : region.getChildrenRegions().values())
		{
			addRegionsValues(childRegion);
		}
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		if (this.alg == null)
		{
			return;
		}
		// The cast needs the algorithm's model to be a LineageCPModel.
		LineageCPModel model = (LineageCPModel)this.alg.getModel();
		if (model == null)
		{
			return;
		}
		
		// from the parameters generate a set of ChangePointTreeRegions
		Map<String,CP_Parameter> cpMap = model.getChangePointMap();
		// On failure the trace is printed and the chart keeps its previous overlay.
		try
		{
			ChangePointTreeRegion region = new ChangePointTreeRegion(lineage, cpMap);
			drawRegions(region);
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}

	public JPanel getPanel() {
		return panel;
	}

}
