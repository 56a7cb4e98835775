/*
 * Draws one leaf's expression values as a JFreeChart scatter, with the values log-transformed by
 * the time series when logSpace is set. Each cell's series gets a vertical marker where it starts,
 * and useSegments can overlay a red line of fitted segment values with a label at each change
 * point. The values yMin and yMax are shared between methods: drawTimeSeries sets them from the
 * data, useSegments widens them with segment values, and setAxis reads them to scale the y axis.
 * The constructor runs drawTimeSeries, which creates plot and rend, so useSegments and both
 * setAxis methods depend on it having run.
 */
package org.caldanix.DAG.onsets.views;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.caldanix.DAG.changepoints.CP_Segment;
import org.caldanix.DAG.changepoints.TreeChangePoint;
import org.caldanix.beans.EmbryoCell;
import org.caldanix.expression.ExpressionTimeSeries;
import org.caldanix.expression.TimeSeries;

public class LeafView
{
    /**
     * The x axis is the position in the concatenated series of all cells, not time. In log space
     * the values come from getLogAll(minExp). The minExp and maxExp values are kept because
     * setAxis uses them on a fixed scale. The three true flags turn on the legend, tooltips and
     * URLs.
     */
    public LeafView(boolean logSpace,boolean fixedScale,boolean onsetOnly,EmbryoCell leaf,ExpressionTimeSeries timeSeries,double minExp,double maxExp)
    {
        this.minExp = minExp;
        this.maxExp = maxExp;
        this.logSpace = logSpace;
        this.fixedScale = fixedScale;
        this.onsetOnly = onsetOnly;
        this.leaf = leaf;
        this.timeSeries = timeSeries;
        if (logSpace)
        {
            y = timeSeries.getLogAll(minExp);
        }
        else
        {
            y = timeSeries.getAllDouble();
        }
        collect = new XYSeriesCollection();
        chart = ChartFactory.createXYLineChart(leaf.getName(),"Time","Expression", collect, PlotOrientation.VERTICAL,true,true,true);
        panel = new ChartPanel(chart);
        drawTimeSeries();
    }
    
    private void drawTimeSeries()
    {
        XYSeries xyTimeSeries = new XYSeries("TimeSeries");
        // The extremes start at opposite ends so that the first value sets both. If y is empty
        // they stay at MAX_VALUE and -MAX_VALUE.
        yMin = Double.MAX_VALUE;
        yMax = -Double.MAX_VALUE;
        for (int i = 0; i < y.length; i++)
        {
            xyTimeSeries.add(i, y[i]);
            if (y[i] > yMax)
            {
                yMax = y[i];
            }
            if (y[i] < yMin)
            {
                yMin = y[i];
            }
            
        }
        collect.addSeries(xyTimeSeries);
        
        // vertical marker at the start of each cell's series
        int loc = 0;
        for (int i = 0; i < timeSeries.getSeriesCount(); i++)
        {
            TimeSeries ts = timeSeries.getSeries(i);
            XYSeries cellMark = new XYSeries(ts.getLabel());
            cellMark.add(loc,yMin);
            cellMark.add(loc,yMax);
            loc += ts.size();
            collect.addSeries(cellMark);
        }
        
        plot = chart.getXYPlot();
        // setAxis reads plot, so it must be assigned first.
        setAxis();
        // A fresh renderer replaces the chart's own, so the per-series settings below apply to it.
        // The marker series keep its default styling.
        rend = new XYLineAndShapeRenderer();
        plot.setRenderer(rend);
        
        int s = collect.indexOf(xyTimeSeries);
        rend.setSeriesLinesVisible(s, false);
        rend.setSeriesShapesVisible(s, true);
        rend.setSeriesPaint(s, Color.black);
        // The point shape is 3 by 3, centred on the point.
        Rectangle2D.Double shape = new Rectangle2D.Double(-1.5, -1.5, 3, 3);
        // The true flag notifies listeners so the chart redraws.
        rend.setSeriesShape(s, shape,true);
    }
    
    /**
     * This can be called again each time the segments change. Each call removes the previous
     * Segment series and all annotations before drawing the new set.
     */
    public final void  useSegments(CP_Segment[] segments)
    {
        try
        {
            // Any exception from the lookup or the removal is ignored, so a call made when no
            // Segment series exists goes on normally.
            collect.removeSeries(collect.getSeries("Segment"));
        }
        catch (Exception ex)
        {
            
        }
        List annot = plot.getAnnotations();
        for (Object a : annot)
        {
            plot.removeAnnotation((XYAnnotation) a);
        }
        
        // Nothing new is drawn for zero or one segment, or when onsetOnly is set and the segments
        // have no onset. The old overlay has still been cleared.
        if ( (segments.length > 1) && (!onsetOnly || TreeChangePoint.segmentsHaveOnset(segments)))
        {
            segSeries = new XYSeries("Segment");
            for (int j = 0; j < segments.length; j++)
            {
                CP_Segment seg = segments[j];

                // The end index is exclusive. Segment points share x positions with the data
                // points.
                for (int i = seg.getStart(); i < seg.getEnd(); i++)
                {
                    double v = seg.getValue(i);
                    // The extremes only widen, across all calls, so the axis never shrinks back
                    // after a segment set with a wider spread.
                    if (v > yMax)
                    {
                        yMax = v;
                    }
                    if (v < yMin)
                    {
                        yMin = v;
                    }
                    segSeries.add(i, v);
                }
            }
            
            // Labels sit at 90% of the height of the range. For example, yMin 0 and yMax 10 give a
            // height of 9.
            double annLoc = yMin + 0.90*(yMax-yMin);
            // Labels go at the end of every segment but the last, which means at each change
            // point. An end of 42 and a time of 30.4 give "42(", then the cell, then "-30)".
            for (int j = 0; j < segments.length-1; j++)
            {
                CP_Segment seg = segments[j];
                if (j != (segments.length -1))
                {
                    XYTextAnnotation ann = new XYTextAnnotation(String.format("%d(%s-%.0f)",seg.getEnd(),seg.getChangePoint().getCell(),seg.getChangePoint().getTime()), seg.getEnd(), annLoc);
                    plot.addAnnotation(ann);
                }
            }
            // The axis is rescaled so that the widened extremes show when the scale is not fixed.
            setAxis();
            collect.addSeries(segSeries);

            // The index is looked up after adding, because the series position in the collection
            // sets its renderer style.
            int s = collect.indexOf(segSeries);
            rend.setSeriesLinesVisible(s, true);
            rend.setSeriesShapesVisible(s,false);
            rend.setSeriesPaint(s, Color.red);
            rend.getSeriesStroke(s);
        }
   }
    
    
    /**
     * On a fixed scale, linear mode uses minExp..maxExp. Log mode keeps the data minimum as the
     * lower bound and uses log(maxExp - minExp) as the upper bound. Otherwise the axis fits
     * yMin..yMax.
     */
    private void setAxis()
    {
        ValueAxis yAxis = plot.getRangeAxis();
        if (fixedScale)
        {
            if (logSpace)
            {
                yAxis.setLowerBound(yMin);
                yAxis.setUpperBound(Math.log(maxExp - minExp));
            }
            else
            {
                yAxis.setLowerBound(minExp);
                yAxis.setUpperBound(maxExp);
            }
        }
        else
        {
            yAxis.setLowerBound(yMin);
            yAxis.setUpperBound(yMax);    
        }
    }
    public JPanel getPanel()
    {
        return panel;
    }
    public double[] getExpression()
    {
        return y;
    }
    /**
     * A caller can pass one common range so that several charts line up. A null range goes back to
     * this chart's own extremes.
     */
    public void setAxis(Range range)
    {
        ValueAxis axis = plot.getRangeAxis();
        if (range != null)
        {
            axis.setRange(range);
        }
        else
        {
            axis.setRange(new Range(yMin,yMax));
        }
    }
    /**
     * The range includes any segment values that have widened the extremes.
     */
    public Range getRange()
    {
        return new Range(yMin,yMax);
    }
    public EmbryoCell getLeaf()
    {
        return leaf;
    }
    EmbryoCell leaf;
    ExpressionTimeSeries timeSeries;
    /**
     * These are the current y extremes, shared by the drawing and axis methods.
     */
    double  yMin;
    double yMax;
    double[] y;
    JFreeChart chart;
    JPanel panel;
    XYSeriesCollection collect;
    XYSeries segSeries = null;
    XYLineAndShapeRenderer rend;
    XYPlot plot;
    boolean logSpace;
    boolean fixedScale;
    boolean onsetOnly;
    double minExp;
    double maxExp;
}
