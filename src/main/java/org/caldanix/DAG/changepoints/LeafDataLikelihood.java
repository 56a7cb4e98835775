package org.caldanix.DAG.changepoints;

import java.util.ArrayList;
import java.util.Map;

import org.caldanix.DAG.distributions.Distribution;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;

/**
 * This distribution models the likelihood of a time series dependent on the change points from root to its leaf.
 * It depends on the change points of all ancestors of the leaf, so it needs to be updated whenever
 * one of those change points gets a new value.
 * 
 */
public class LeafDataLikelihood implements Distribution{

    
    /**
     * 
     * @param map  - map of change points from the DAG model
     * @param leaf  - leaf cell of the time series described by this instance
     * @param lineage
     * @param y
     * @param variance 
     */
    public LeafDataLikelihood(Map<String,CP_Parameter> map,EmbryoCell leaf,EmbryoCell lineage,double[] y, NonNegative variance){
        cpMap = map;
        this.variance = variance;
        this.y = y;
        // Which change points apply is fixed here from cpMap's keys. Their values are read again
        // on each logDensity call.
        cpList = getAncestorChangePoints(leaf);
        this.lineage = lineage;        
    }
    
    private ArrayList<CP_Parameter> getAncestorChangePoints(EmbryoCell cell){
        EmbryoCell parent = cell.getParentCell();
        ArrayList<CP_Parameter> ret;
        if(parent != null){
            ret = getAncestorChangePoints(parent);
        } else {
            ret = new ArrayList<>();
        }
        
        CP_Parameter cp = cpMap.get(cell.getName());
        if(cp != null){
            ret.add(cp);
        }
        return ret;
    }
    
            
    @Override
    public Object sample(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * The value of the log density is the sum of the log densities of the data points, plus
     * penalties on segment width and slope differences. The fitted value at each point is
     * obtained from the line segment that contains the point.
     * @param o
     */
    @Override
    public double logDensity(Object o) throws Exception{
        // The argument is ignored; the segments are rebuilt from the current change point values
        // on every call.
        double[] dirichlet = CP_Segment.dirichletFromCPs(cpList, y, lineage);
        // This is kept so that getSegments returns the segments from the latest logDensity call.
        segments = CP_Segment.factory(y,dirichlet);
        
        double p = 0;
        double sig = (Double)variance.getValue();
        // The width penalty is 10*log(1-exp(minusBeta*width)). Width 0.05 gives about -6.93, width
        // 0.2 gives about -0.65, and width 0 gives negative infinity.
        for(CP_Segment seg : segments){
            for(int i=seg.getStart(); i<=seg.getEnd(); i++){
                p += Normal.logDensity(y[i],seg.getValue(i),sig);
            }
            // apply a penalty depending on the width of the segment
            p += 10 * Math.log(1-Math.exp(minusBeta*seg.getWidth()));  
        }
        
        // apply a penalty for curvature
        // get the difference in slope for each pair of adjacent segments and apply a penalty that 
        // increases as the difference approaches zero
        if(segments.length > 1){
            for(int i=1; i<segments.length; i++){
                Double m0 = segments[i-1].getSlope();
                Double m1 = segments[i].getSlope();
                // A segment without a slope is skipped, so it adds no curvature penalty with
                // either neighbour.
                if(m0 == null || m1 == null){
                   continue; 
                }
                try{
                    // A slope difference of 0.5 costs 20. Equal slopes divide by zero, which gives
                    // an infinite penalty, so p becomes negative infinity.
                    double penalty  = 10/Math.abs(m1-m0);
                    p -=  penalty;
                } catch(Exception exc){
                    System.out.println(exc.getMessage());
                }
            }
        }
        return p;
    }

    
    @Override
    public Object getVariance(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public Object getMean(){
        throw new UnsupportedOperationException("Not supported yet.");
    }

    
    public ArrayList<CP_Parameter> getLeafChangePoints(){
        return cpList;
    }
    
    public CP_Segment[] getSegments(){
        return segments;
    }
    
    EmbryoCell lineage;
    CP_Segment[] segments;
    NonNegative variance;
    Map<String,CP_Parameter> cpMap;
    double[] y;
    ArrayList<CP_Parameter> cpList;
    
    // chosen so that exp(minusBeta * width) = 1/2 for a segment width of 0.05
    static double minusBeta = Math.log(0.5)/0.05;
    
 
}
