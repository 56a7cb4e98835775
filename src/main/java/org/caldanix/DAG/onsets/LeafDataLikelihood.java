/*
 * Scores one leaf's expression series against piecewise segments defined by the change points of
 * the leaf and its ancestors. The constructor gathers those change points root first. Each
 * logDensity call turns their current values into segment widths, rebuilds the segments, and sums
 * the observations' Gaussian log densities plus a width penalty per segment.
 */
package org.caldanix.DAG.onsets;

import java.util.ArrayList;
import java.util.Map;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;

public class LeafDataLikelihood implements Distribution {
    ChangePointSegment[] segments;
    NonNegative variance;
    Map<String,ChangePointParameter> cpMap; 
    double[] y;
    ArrayList<ChangePointParameter> cpList; // the change points for this leaf

    public LeafDataLikelihood(Map<String, ChangePointParameter> changePointMap, EmbryoCell leaf, double[] y, NonNegative variance) {
        this.cpMap = changePointMap;
        this.variance = variance;
        this.y = y;
        this.cpList = getAncestorChangePoints(leaf);
    }
    
    /**
     * Recursing to the root before adding a cell's own change point keeps the list ordered from
     * root to leaf, which the width computation relies on.
     */
    private ArrayList<ChangePointParameter> getAncestorChangePoints(EmbryoCell cell) {
        ArrayList<ChangePointParameter> ret;
        EmbryoCell parent = cell.getParentCell();
        if (parent != null) {
            ret = this.getAncestorChangePoints(parent);
        } else {
            ret = new ArrayList<>();
        }
        ChangePointParameter cp = this.cpMap.get(cell.getName());
        if (cp != null) {
            ret.add(cp);
        }
        return ret;
    }

    @Override
    public Object sample() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object value) throws Exception {
        double[] dirichlet = ChangePointSegment.dirichletFromCPs(cpList,y);
        this.segments = ChangePointSegment.factory(y,dirichlet);
        double p = 0.0;
        double sig = (Double)variance.getValue();
        for (ChangePointSegment seg : segments) {
            for (int i=seg.getStart(); i<=seg.getEnd(); i++) {
                p += Normal.logDensity(y[i],seg.getValue(i), sig);
            }
            // With minusBeta = ln(0.5)/0.05 ≈ -13.86, a width of 0.05 adds ln(0.5), a width of 0.2
            // adds about ln(0.94), and a width of 0 gives negative infinity.
            p += Math.log(1-Math.exp(minusBeta*seg.getWidth())); // the constraint that segments should not be too small
        }
        return p;
    }

    @Override
    public Object getVariance() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object getMean() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public ArrayList<ChangePointParameter> getLeafChangePoints() {
        return this.cpList;
    }
    
    public ChangePointSegment[] getSegments() {
        return this.segments;
    }
    
    static double minusBeta = Math.log(0.5)/(0.05);
}
