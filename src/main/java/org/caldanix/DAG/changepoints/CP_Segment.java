/*
 * Fits a sampled series y piecewise over a unit x range, where sample i sits at x = i/(n-1). Each
 * segment covers indices start..end and holds a least-squares line, or a constant when it spans a
 * single index. The factories split the series at change points, taken either from ResultStats for
 * a leaf's ancestors or from fractions of the width. Later segments are fitted relative to the
 * previous segment's end point so that pieces join. Static helpers turn change points into
 * fractions of the total width.
 */
package org.caldanix.DAG.changepoints;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.caldanix.DAG.onsets.ResultStats;
import org.caldanix.beans.EmbryoCell;

public class CP_Segment {


    TreeChangePoint changePoint;
    /**
     * The x spacing between samples: 1/(n-1), so n=11 gives 0.1.
     */
    double delta;
    double value;
    int start;
    int end;
    /**
     * The segment's width in x units; getXEnd adds it to xOffset.
     */
    double wid;
    SimpleRegression reg;
    double yOffset;
    double xOffset;

    /**
     * The line is forced through (xOff, yOff): data are shifted by the offsets and fitted without
     * an intercept.
     */
    public CP_Segment(TreeChangePoint cp,double[] y ,int start, int end, double xOff, double yOff, double w)
    {
        changePoint = cp;
        this.yOffset = yOff;
        this.xOffset = xOff;
        this.start = start;
        this.end = end;
        this.wid = w;
        this.delta = 1d/(y.length-1);

        // When start is not less than end, the segment is the constant y[end].
        if (start < end) {
            reg = new SimpleRegression(false); // slope only, fitted relative to the offsets
            for(int i=start; i <= end; i++) {
                // A point whose index falls outside y is skipped by the empty catch.
                try {
                    double x = (i * delta) - xOff;
                    double e = (y[i] - yOff);

                    reg.addData(x,e);
                } catch (Exception exc) {
                }

            }
        } else {
            value = y[end];
            reg = null;
        }

    }

    /**
     * A free line with slope and intercept and no offsets, used for the first segment or one that
     * stands alone.
     */
    public CP_Segment(TreeChangePoint cp,double[] y ,int start, int end,double w)
    {
        changePoint = cp;
        this.start = start;
        this.end = end;
        this.wid = w;
        this.yOffset = 0d;
        this.xOffset = 0d;
        this.delta = 1d/(y.length-1);

        if (start < end) {
            reg = new SimpleRegression(true); // true if slope and intercept, false if only slope
            for(int i=start; i <= end; i++) {
                reg.addData(i * delta, y[i]);
            }
        } else {
            value = y[start];
            reg = null;
        }

    }


    /**
     * Converts an index to x through delta.
     */
    public double getValue(int index) { return getValue(index*delta);}

    public double getValue(double x) {
        if (reg == null) {
            return value;
        } else {
            // Shifts back by the offsets. For example, with xOffset 0.3, yOffset 2 and slope 4,
            // x=0.5 gives 4*0.2+2 = 2.8.
            return reg.predict(x-xOffset)+yOffset;
        }
    }


    public int getStart() { return start;}
    public int getEnd() { return end;}
    public double getXStart() { return xOffset;}
    public double getYStart() {return yOffset;}
    public double getXEnd() { return xOffset + wid;}
    public double getYEnd() { return getValue(getXEnd());}

    /**
     * Fractions are the successive gaps between ancestor change-point means, measured from the
     * first ancestor's Sulston start to the leaf's Sulston end. For example, start 0, end 100 and
     * means 20 and 50 give {0.2, 0.3, 0.5}.
     */
    public static double[] dirichletForSulstonizedLeaf(EmbryoCell leaf, Map<String, ResultStats> cps) throws Exception {
        ArrayList<EmbryoCell> ancestors = leaf.getAncestorsInclusive();
        ArrayList<ResultStats> cpList = new ArrayList<>();
        for (EmbryoCell ancestor : ancestors) {
            ResultStats stats = cps.get(ancestor.getName());
            if (stats != null) {
                cpList.add(stats);
            }
        }

        double dirichlet[] = new double[cpList.size()+1];
        // With no change points, the whole width is the single fraction 1.
        if (cpList.isEmpty()) {
            dirichlet[0]=1;
        }
        else {
            double start = ancestors.get(0).getSulstonStart();
            double w = leaf.getSulstonEnd()- start;
            for (int i = 0; i < cpList.size(); ++i) {
                ResultStats cp = cpList.get(i);
                dirichlet[i] = (Double.valueOf(cp.mu)-start)/w;
                start = Double.valueOf(cp.mu);
            }
            dirichlet[cpList.size()] = (leaf.getSulstonEnd() - start)/w;

        }
        return dirichlet;
    }

    /**
     * Maps each change point to embryo time through its named descendant cell and keeps only times
     * in [0, n). The fractions are of n, so n=100 with times 30 and 70 gives {0.3, 0.4, 0.3}.
     * Skipped points make the result shorter than cpList.size()+1.
     */
    public static double[] dirichletFromCPs(ArrayList<CP_Parameter> cpList, double[] y, EmbryoCell lineage) throws Exception {
        // the last segment is appended after the loop

        if (cpList.isEmpty()) {
           double[] dirichlet = new double[1];
           dirichlet[0] = 1.0d;
           return dirichlet;
        } else {
            double w = y.length;
            ArrayList<Double> ret = new ArrayList<Double>();

            double start =0d;

            for (int i = 0; i < cpList.size(); ++i) {
                CP_Parameter cp = cpList.get(i);
                EmbryoCell c = lineage.getDescendent(cp.getName());
                double embryoTime = c.embryoTime((double)cp.getValue());
                if (embryoTime >= 0d && embryoTime < w) {  // is it inside the segmentable window?
                    ret.add(new Double(embryoTime-start).doubleValue()/w);
                    start = embryoTime;
                }
            }
            ret.add(new Double(w-start).doubleValue()/w);
            double[] dirichlet = new double[ret.size()];
            for (int i=0; i < dirichlet.length; ++i) {
                dirichlet[i] = ret.get(i);
            }

            return dirichlet;
        }
    }

    /**
     * Builds one segment per ancestor change point plus a final tail segment. Each segment ends
     * one index before its change point's embryo time, capped at the last index.
     */
    public static CP_Segment[] factory(double[] y, EmbryoCell leaf, Map<String, ResultStats> cps) throws Exception {

        ArrayList<EmbryoCell> ancestors = leaf.getAncestorsInclusive();
        ArrayList<ResultStats> cpList = new ArrayList<>();
        for (EmbryoCell ancestor : ancestors) {
            ResultStats stats = cps.get(ancestor.getName());
            if (stats != null) {
                cpList.add(stats);
            }
        }
        CP_Segment[] ret = new CP_Segment[cpList.size()+1];
        if (cpList.isEmpty()) {
            ret[0] = new CP_Segment(null,y,0,y.length-1,1.0);
            return ret;
        }
        int start;
        int end;
        ResultStats cp = cpList.get(0);
        EmbryoCell cell;
        // The change point's cell is either the leaf itself or a named ancestor.
        if (cp.cell.equals(leaf.getName())) cell = leaf;
        else cell = leaf.getParentByName(cp.cell);

        double embryoTime = cell.embryoTime(cp.mu);

        // For example, an embryo time of 40.7 gives end 39.
        end = Math.min(y.length-1,(int)embryoTime-1);
        // Width is end/(n-1), a fraction of the unit x range.
        // each segment that ends at a change point carries it, for its label
        ret[0] = new CP_Segment(new TreeChangePoint(cp.cell,cp.mu,cp.p),y,0,end,(double)end/(y.length-1d));
        start = end + 1;
        double yOff;
        double xOff;
        // The next segment is anchored at this segment's predicted value one index past its end
        // and at its x end.
        yOff = ret[0].getValue(end+1);
        xOff = ret[0].getXEnd();

        for (int i = 1; i < cpList.size(); ++i) {
            cp = cpList.get(i);
            if (cp.cell.equals(leaf.getName())) cell = leaf;
            else cell = leaf.getParentByName(cp.cell);
            // Truncates the embryo time to a whole index.
            embryoTime = (int)cell.embryoTime(cp.mu);
            end = Math.min(y.length-1,(int)embryoTime-1);
            // The width counts end-start+1 samples as a fraction of n-1.
            CP_Segment seg = new CP_Segment(new TreeChangePoint(cp.cell,cp.mu,cp.p), y, start, end, xOff, yOff,(double)(end-start+1)/(y.length-1d));
            ret[i] = seg;
            start = end+1;
            yOff = ret[i].getValue(end+1);
            xOff = ret[i].getXEnd();

        }
        // The tail segment carries no change point and takes the remaining width.
        ret[cpList.size()] = new CP_Segment(null,y,start,y.length-1,xOff, yOff, 1.0-(double)start/(y.length-1d));
        return ret;

    }

    /**
     * End indices come from cumulative fractions times n-1, truncated. For example, n=11 with
     * {0.3, 0.7} gives segments 0..3 and 4..10.
     */
    public static CP_Segment[] factory(double[] y, double[] dirichlet) {
        CP_Segment[] ret = new CP_Segment[dirichlet.length];
        int end = Math.min(y.length-1,(int)((float)dirichlet[0]*(y.length-1)));
        ret[0] = new CP_Segment(null,y,0,end,dirichlet[0]);
        int start = end + 1;
        for(int i = 1; i < ret.length; ++i) {
            // Each segment starts from the previous segment's end point.
            double yOff = ret[i-1].getYEnd();
            double xOff = ret[i-1].getXEnd();
            end = Math.min(y.length-1,(int)((float)(xOff+dirichlet[i])*(y.length-1)));
            // Once the data run out, the segment collapses to the single last index.
            if (start >= y.length || end >= y.length) {
                start = y.length-1;
                end = start;
            }

            ret[i] = new CP_Segment(null,y,start,end,xOff,yOff,dirichlet[i]);
            start = end + 1;
        }
        return ret;
    }



    public double getWidth() { return wid;}
    public TreeChangePoint getChangePoint() { return changePoint;}
    /**
     * Constant segments have no slope and return null.
     */
    public Double getSlope() {
        if (reg == null) return null;
        else return reg.getSlope();
    }

}
