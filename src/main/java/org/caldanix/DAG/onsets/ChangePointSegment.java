package org.caldanix.DAG.onsets;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.caldanix.beans.EmbryoCell;

/**
 * This class is used to describe the results of the change point exploration
 * When there is one change point (say at time 90) this can be depicted as two 
 * segments:
 * 1st  time= 0 ==> t where t->0^- and value = v1
 * 2nd time= t to T value = v2
 * and two parameters v1 and v2.
 * The second segment may have only one point (i.e., at the change point whene the value has
 * not started to rebound).  At it endpoint may not be well behaved.  This segment will
 * exclude its endpoint but it will consume the segment width. In other words if
 * it is the 2nd of two segments then the endpoint will be the 1st segment's endpoint
 * and the 2nd segment will be excluded. But it will take it's width from the first segment
 */
public class ChangePointSegment {
    double delta;
    double value; // the value of constant segments;
    int start;
    int end;
    double wid;
    SimpleRegression reg; // regression object derived from results. This is relative to xOffset and yOffset
    double yOffset;
    double xOffset;
    
    /** 
     * This is for when the XY plot is not in normalized coordinates
     */
    public ChangePointSegment(double[] y, int start, int end, double xOff, double yOff, double w) {
        this.yOffset = yOff;
        this.xOffset = xOff;
        this.start = start;
        this.end = end;
        this.wid = w;
        // Normalized x spacing: with 11 points delta is 0.1, so index 10 maps to x = 1.0.
        this.delta = 1.0/(y.length - 1);
        // A segment with start >= end is treated as the constant y[start], and reg stays null so
        // getValue returns that constant.
        if (start < end) {
            // With no intercept, the line passes through (xOff, yOff), so this segment begins
            // exactly where the previous one ended.
            this.reg = new SimpleRegression(false);     // constrain the intercept to zero when making the regression
            // this regression will not include (0,0)
            for (int i=start; i<=end; i++) { 
                try {
                    // Points are shifted into the coordinates relative to the previous segment's
                    // end before fitting.
                    this.reg.addData(i*delta - xOff, y[i]-yOff);
                } catch (Exception exc) {
                }
            }
        } else {
            this.value = y[start];
            reg = null;
        }
    }
    
    
    /** 
     * This is for when the both X and Y plots are normalized (i.e.,[0,1])
     */
    public ChangePointSegment(double[] y, int start, int end, double w) {
        this.start = start;
        this.end = end;
        this.wid = w;
        this.yOffset = 0;
        this.xOffset = 0;
        this.delta = 1.0/(y.length - 1);  // the y array includes 0.0 and 1.0
        if (start < end) {
            this.reg = new SimpleRegression(true);     // fit the regression with an intercept
            for (int i=start; i<=end; i++) { 
                this.reg.addData(i*delta, y[i]);
            }
        } else {
            this.value = y[start];
            reg = null;
        }
    }
    
    /**
     * 
     * @param index an integer index that will be normalized before getting the value
     * @return the value
     */
    public double getValue(int index) {
        return this.getValue(index*delta);
    }
    
    /**
     * 
     * @param x the length normalized argument
     * @return the value
     */
    public double getValue(double x) {
        if (reg == null) {
            return value;
        } else {
            // The prediction is shifted back from offset-relative coordinates to plot coordinates.
            return reg.predict(x-this.xOffset) + this.yOffset;
        }
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
    public double getXStart() {
        return this.xOffset;
    }
    public double getYStart() {
        return this.yOffset;
    }
    public double getXEnd() {
        // The end is the offset plus the stored width, not the last sample index times delta, so
        // it can fall between samples.
        return this.xOffset + wid;
    }
    
    public double getYEnd() {
        return this.getValue(this.getXEnd());
    }

    /**
     * Splits the leaf's lifetime into fractions at the means of change points found in the leaf or
     * its ancestors, in getAncestorsInclusive order. With end time 100 and means 30 and 70 the
     * result is [0.3, 0.4, 0.3]. The fractions sum to 1, and with no change points the result is
     * [1.0].
     */
    public static double[] dirichletForLeaf(EmbryoCell leaf, Map<String, ResultStats> cps) {
        ArrayList<EmbryoCell> ancestors = leaf.getAncestorsInclusive();
        ArrayList<ResultStats> cpList = new ArrayList<>();
        for (EmbryoCell ancestor : ancestors) {
            ResultStats stats = cps.get(ancestor.getName());
            if (stats != null) {
                cpList.add(stats);
            }
        }
        double[] dirichlet = new double[cpList.size()+1]; 
        if (cpList.isEmpty()) {
            dirichlet[0] = 1.0;
        } else {
            double w = leaf.getEndTime();
            double start = 0.0;
            for (int i=0; i<cpList.size(); i++) {
                ResultStats cp = cpList.get(i); 
                dirichlet[i] = (Double.valueOf(cp.mu) - start)/w;
                start = Double.valueOf(cp.mu);
            }
            dirichlet[cpList.size()] = (w - start)/w;
        }

        return dirichlet;
    }
    
    /**
     * Same split using the current parameter values over y.length. With length 50 and change
     * points 10 and 30 the result is [0.2, 0.4, 0.4]. The list must be in increasing time order.
     */
    public static double[] dirichletFromCPs(ArrayList<ChangePointParameter> cpList, double[] y) {
        double[] dirichlet = new double[cpList.size()+1];
        if (cpList.isEmpty()) {
            dirichlet[0] = 1.0; // the whole time series is one segment
        } else {
            double w = y.length;
            double start = 0.0;
            for (int i=0; i<cpList.size(); i++) {
                ChangePointParameter cp = cpList.get(i);
                dirichlet[i] = (((Double)cp.getValue()) - start)/w;
                start = ((Double)cp.getValue());
            }
            dirichlet[cpList.size()] = (w - start)/w;
        }
        return dirichlet;
    }
    
    /**
     * Builds segments for a leaf from stored change points, converting each mean to embryo time
     * through the cell that owns it. Each later segment is anchored at the previous fit's value at
     * end+1 and at its x end.
     */
    public static ChangePointSegment[] factory(double[] y, EmbryoCell leaf, Map<String, ResultStats> cps) throws Exception {
        ArrayList<EmbryoCell> ancestors = leaf.getAncestorsInclusive();
        ArrayList<ResultStats> cpList = new ArrayList<>();
        for (EmbryoCell ancestor : ancestors) {
            ResultStats stats = cps.get(ancestor.getName());
            if (stats != null) {
                cpList.add(stats);
            }
        }

        ChangePointSegment[] ret = new ChangePointSegment[cpList.size()+1];
        if (cpList.isEmpty()) { // then there were no change point for the leaf
            ret[0] = new ChangePointSegment(y,0, y.length-1,1);
        } else {
            ResultStats cp = cpList.get(0);
            EmbryoCell cell;
            if (cp.cell.equals(leaf.getName())) {
                cell = leaf;
            } else {
                cell = leaf.getParentByName(cp.cell);
            }
            double embryoTime = cell.embryoTime(cp.mu);
            // A change point at embryo time t closes the segment at index t-1, clamped to the last
            // index.
            int end = Math.min(y.length-1, (int)embryoTime-1);
            ret[0] = new ChangePointSegment(y,0, end, (double)end/(y.length-1));
            int start = end + 1;
            double yOff = ret[0].getValue(end+1); // get the next y value
            double xOff = ret[0].getXEnd();  // this may not be just the end
            for (int i=1; i<cpList.size(); i++) {
                cp = cpList.get(i);
                if (cp.cell.equals(leaf.getName())) { // a change point was in the leaf
                    cell = leaf;
                } else {
                    cell = leaf.getParentByName(cp.cell);
                }
                embryoTime = (int)cell.embryoTime(cp.mu);
                end = Math.min(y.length-1, (int)embryoTime-1);
                ChangePointSegment seg = new ChangePointSegment(y, start, end, xOff, yOff, (double)(end-start+1)/(y.length-1));
                ret[i] = seg;
                start = end + 1;
                yOff = ret[i].getValue(end+1);
                xOff = ret[i].getXEnd();
            }
            // The last segment runs to the final sample and takes the remaining normalized width.
            ret[cpList.size()] = new ChangePointSegment(y, start, y.length-1, xOff,yOff, 1-xOff);
        }
        return ret;
    }

    /**
     * Maps cumulative fractions to sample indices. With 11 points and [0.3, 0.7], the first
     * segment is indices 0..3 and the second is 4..10, starting at x 0.3. The result always has
     * one segment per fraction.
     */
    public static ChangePointSegment[] factory(double[] y, double[] dirichlet) {
        ChangePointSegment[] ret = new ChangePointSegment[dirichlet.length];
        // The cast to int truncates toward zero, so a boundary falls on the sample at or below the
        // exact position.
        int end = Math.min(y.length-1, (int)((float)dirichlet[0] * (y.length-1)));
        ret[0] = new ChangePointSegment(y, 0,end, dirichlet[0]);
        int start = end + 1;
        
        for (int i=1; i<ret.length; i++) {
            // Each segment is anchored at the previous segment's fitted end point, which keeps the
            // piecewise curve continuous.
            double yOff = ret[i-1].getYEnd();
            double xOff = ret[i-1].getXEnd();
            end = Math.min(y.length-1, (int)((float)(xOff + dirichlet[i]) * (y.length-1)));
            // Once start has passed the last index, each remaining segment collapses to a constant
            // at the final sample.
            if (start >= y.length || end >= y.length) {
                start = y.length - 1;
                end = start;
            }
            ret[i] = new ChangePointSegment(y, start,end, xOff, yOff, dirichlet[i]);
            start = end+1;
        }
        return ret;
    }

    public double getWidth() {
        return wid;
    }
}
