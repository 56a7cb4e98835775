/*
 * Scores one embryo's lineage against the change points as a log density. It adds the recursive
 * log density of a ChangePointTreeRegion built over the lineage, a slope-change penalty and a
 * region-length penalty. sample, getVariance and getMean throw UnsupportedOperationException, so
 * only logDensity can be used.
 */
package org.caldanix.DAG.changepoints;

import java.util.Map;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.beans.EmbryoCell;

/**
 * Class to compute likelihood for an entire lineage from a single time series.
 * The density of the change point tree regions is penalized by the change of
 * slope across each change point and by the length of each region.
 */
public class LineageLikelihood implements Distribution
{
    double minExp;
    Map<String,CP_Parameter> cpMap;
    /**
     * Noise parameter handed to the ChangePointTreeRegion.
     */
    NonNegative variance;
    
    
    public LineageLikelihood(double minExp, Map<String,CP_Parameter> map, NonNegative variance)
    {
        this.cpMap = map;
        this.variance = variance;
        this.minExp = minExp;
    }
    
    @Override
    public Object sample()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double logDensity(Object o) throws Exception
    {
        // The argument must be the lineage's EmbryoCell. Lineage length runs from its start time
        // to its embryo's end time; for example, a start of 50 and an end of 350 give 300.
        EmbryoCell lineage = (EmbryoCell) o;
        int endTime = lineage.getEmbryo().getEndTime();
        double lineageLength = endTime - lineage.getStartTime();
        
        ChangePointTreeRegion region = new ChangePointTreeRegion(minExp,lineage,cpMap,variance);
        double p = region.logDensityRecursive();
         if (Pipeline.tracing)
         {
             System.out.printf("Likelihood: region prob=%f\n", p);
         }
        p = p + slopePenalty(region);
         if (Pipeline.tracing)
         {
             System.out.printf("Likelihood: region prob=%f\n", p);
         }
        p = p + regionLengthPenalty(region, lineageLength);
        return p;
    }
    
    /**
     * Log of the region's share of the lineage length, plus 0.2 times each child's penalty,
     * recursively, so a grandchild's term is scaled by 0.04. Example: a region spanning 150 of a
     * 300-long lineage contributes log 0.5.
     */
    private double regionLengthPenalty(ChangePointTreeRegion region, double length)
    {
        double pen = Math.log((region.getEnded()-region.getStarted())/length);
        for (ChangePointTreeRegion childRegion : region.childRegionMap.values())
        {
            pen = pen + .2*regionLengthPenalty(childRegion,length);
        }
        return pen;
    }
    /**
     * compute (recursively) the slope penalty for each change point
     * @param region
     * @return 
     */
    private double slopePenalty(ChangePointTreeRegion region)
    {
        double pen = 0;
        double m0 = region.regress.getSlope();
        for (ChangePointTreeRegion childRegion : region.childRegionMap.values())
        {
            double m1 = childRegion.regress.getSlope();
            double delM = m1 - m0;
            if (Pipeline.tracing)
            {
            }
            // Small slope changes cost the most: a change of 0.01 gives -5 and a change of 0.5
            // gives -0.1. Equal slopes divide by zero and give negative infinity.
            double p = -.05 / Math.abs(delM);
            pen = pen + p;
            if (Pipeline.tracing)
            {
            }
            double childP = slopePenalty(childRegion);
            pen = pen + childP;
        }
        if (Pipeline.tracing)
        {
        }
        return pen;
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
}
