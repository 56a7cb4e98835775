/*
 * Scores one leaf cell's log expression series against the change points active on its path from
 * the lineage root. The constructor fixes that path's change points once, from the shared name
 * map. logDensity turns their values into segment fractions with dirichletFromCPs, builds segments
 * from them, and sums a normal log density per point plus a width term per segment. It keeps those
 * segments for getSegments.
 */
package org.caldanix.DAG.multiembryo;

import java.util.ArrayList;
import java.util.Map;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.onsets.ChangePointSegment;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;

public class LeafDataLikelihood implements Distribution
{
    public LeafDataLikelihood(EmbryoCell embLineageRoot,Map<String,CellChangePoint> changePoints,EmbryoCell leaf,double[] y,NonNegative sig)
    {
        this.lineageRoot = embLineageRoot;
        this.cpMap = changePoints;
        this.variance = sig;
        this.y = y;
        this.cpList = MultiEmbryoModel.activeChangePoints(cpMap, leaf);
    }
    
    /**
     * Change points arrive root-first, because activeChangePoints adds ancestors before the cell.
     * Each value becomes an embryo time, and only times in [0, w) split the series. With w = 100
     * and times 20 and 50 the result is 0.2, 0.3, 0.5; with no points it is {1.0}.
     */
    public static double[] dirichletFromCPs(ArrayList<CellChangePoint>cpList,double[]y,EmbryoCell lineageRoot) throws Exception
    {
        if (cpList.isEmpty())
        {
            double[] dir = new double[1];
            dir[0] = 1.0;
            return dir;
        }
        double w = y.length;
        ArrayList<Double> ret = new ArrayList<Double>();
        double start = 0.0;
        for(int i=0;i<cpList.size();i++)
        {
            CellChangePoint cellCP = cpList.get(i);
            double cpVal = (Double)cellCP.getValue();
            EmbryoCell embCell = lineageRoot.getDescendent(cellCP.getName());
            double embryoTime = embCell.embryoTime(cpVal);
            if (embryoTime >= 0 && embryoTime < w)
            {
                ret.add(new Double(embryoTime-start)/w);
                start = embryoTime;
            }
        }
        ret.add(new Double(w-start)/w);
        double[] dir = new double[ret.size()];
        for(int i=0;i<dir.length;i++)
            dir[i] = ret.get(i);
        return dir;
    }

    @Override
    public Object sample()
    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public double logDensity(Object q) throws Exception
    {
        // The argument is ignored: the result depends only on current parameter values, and the
        // segments are rebuilt on every call.
        double[]dirichlet = dirichletFromCPs(cpList,y,lineageRoot);
        segments = ChangePointSegment.factory(y, dirichlet);
        double p = 0.0;
        double sig = (Double)variance.getValue();
        for(ChangePointSegment seg : segments)
        {
            for(int i=seg.getStart();i<=seg.getEnd();i++)
                p += Normal.logDensity(y[i], seg.getValue(i), sig);
            
            // exp(minusBeta*width) equals 0.5 raised to width/0.05, so a segment of width 0.05
            // adds log 0.5 and narrower segments are penalised harder.
            p += Math.log(1.0-Math.exp(minusBeta*seg.getWidth()));
        }
        return p;
    }

    @Override
    public Object getVariance()
    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    public Object getMean()
    {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
    
    public ChangePointSegment[] getSegments()
    {
        return segments;
    }
    
    EmbryoCell lineageRoot;
    ChangePointSegment[] segments;
    NonNegative variance;
    Map<String,CellChangePoint> cpMap;
    @SuppressWarnings("FieldMayBeFinal")
    double[] y;
    ArrayList<CellChangePoint> cpList;
    static double minusBeta = Math.log(0.5)/0.05;
    
}
