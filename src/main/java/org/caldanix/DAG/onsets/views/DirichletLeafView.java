/*
 * Draws one leaf's log expression as a JFreeChart XY plot and can overlay a fitted piecewise curve
 * on it. The constructor plots the points as black squares with no lines. It also adds a vertical
 * marker series where each cell's sub-series begins, and records yMin, yMax and seriesMax.
 * useSegments can be called repeatedly: each call first drops the previous red "Segment" series
 * and all text annotations, then draws the new segments and labels their start indices. setAxis
 * and getRange both use the yMin and yMax found in the constructor.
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
import org.caldanix.DAG.onsets.ChangePointSegment;
import org.caldanix.expression.ExpressionTimeSeries;
import org.caldanix.expression.TimeSeries;

public class DirichletLeafView
{

    public DirichletLeafView(String leaf, ExpressionTimeSeries timeSeries, double minExp)
    {

        // Kept for useSegments, which places the start labels at log(0.9 * seriesMax).
        seriesMax = timeSeries.getMax();
        collect = new XYSeriesCollection();
        XYSeries xyTimeSeries = new XYSeries("TimeSeries");
        y = timeSeries.getLogAll(minExp);
        // Starting at the opposite extremes lets the first value set both bounds.
        yMin = Double.MAX_VALUE;
        yMax = -Double.MAX_VALUE;
        for (int i = 0; i < y.length; ++i)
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

        // Each marker sits at x equal to the summed sizes of the earlier sub-series; for example,
        // sizes 10 and 8 put markers at 0 and 10.
        int loc = 0;
        for (int i = 0; i < timeSeries.getSeriesCount(); ++i)
        {
            TimeSeries ts = timeSeries.getSeries(i);
            XYSeries cellMark = new XYSeries(ts.getLabel());
            // Two points at one x draw a vertical line spanning the full data range.
            cellMark.add(loc, yMin);
            cellMark.add(loc, yMax);
            loc += ts.size();
            collect.addSeries(cellMark);

        }

        JFreeChart chart = ChartFactory.createXYLineChart(leaf, "Time", "Expression", collect, PlotOrientation.VERTICAL, true, true, true);
        plot = chart.getXYPlot();
        ValueAxis yAxis = plot.getRangeAxis();
        yAxis.setLowerBound(yMin);

        rend = new XYLineAndShapeRenderer();
        plot.setRenderer(rend);

        int s = collect.indexOf(xyTimeSeries);
        rend.setSeriesLinesVisible(s, false);
        rend.setSeriesShapesVisible(s, true);
        rend.setSeriesPaint(s, Color.black);

        // The 3-by-3 rectangle is offset by -1.5 so that it is centred on each data point.
        Rectangle2D.Double shape = new Rectangle2D.Double(-1.5, -1.5, 3, 3);
        shape.height = 3;
        shape.width = 3;
        rend.setSeriesShape(s, shape, true);

        panel = new ChartPanel(chart);

    }

    public final void useSegments(ChangePointSegment[] segments)
    {
        // remove existing segment series
        try
        {
            // On the first call no Segment series exists yet, and the resulting exception is
            // deliberately ignored.
            collect.removeSeries(collect.getSeries("Segment"));
        }
        catch (Exception e)
        {
        }
        // remove existing annotations
        List annot = plot.getAnnotations();
        for (Object annotation : annot)
        {
            plot.removeAnnotation((XYAnnotation) annotation);
        }

        // With zero or one segment the old overlay is still cleared, but nothing new is drawn.
        if (segments.length > 1)
        {
            segSeries = new XYSeries("Segment");
            for (int j = 0; j < segments.length; ++j)
            {
                ChangePointSegment seg = segments[j];
                if (j > 0)
                {
                    // Each segment after the first is labelled with its start index. The label
                    // height is log(0.9 * seriesMax); for example, a seriesMax of 100 gives about
                    // 4.50.
                    XYTextAnnotation ann = new XYTextAnnotation(String.format("%d", seg.getStart()), seg.getStart(), Math.log(.9 * seriesMax));
                    plot.addAnnotation(ann);
                }
                // The end index is inclusive, so each segment contributes end - start + 1 points.
                for (int i = seg.getStart(); i <= seg.getEnd(); ++i)
                {
                    double v = seg.getValue(i);
                    segSeries.add(i, v);
                }

            }
            collect.addSeries(segSeries);
            // The renderer's settings are keyed by series index, so the index is looked up after
            // the series is added.
            int s = collect.indexOf(segSeries);
            rend.setSeriesLinesVisible(s, true);
            rend.setSeriesShapesVisible(s, false);
            rend.setSeriesPaint(s, Color.red);
            rend.getSeriesStroke(s);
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

    public void setAxis(Range range)
    {
        ValueAxis axis = plot.getRangeAxis();
        if (range != null)
        {
            axis.setRange(range);
        }
        else
        {
            // A null range resets the axis to the data's own minimum and maximum.
            axis.setRange(new Range(yMin, yMax));
        }
    }

    public Range getRange()
    {
        return new Range(yMin, yMax);
    }

    double yMin;
    double yMax;
    int seriesMax;
    double[] y;
    XYSeries segSeries = null;
    XYLineAndShapeRenderer rend;
    XYPlot plot;
    JPanel panel;
    XYSeriesCollection collect;
}
