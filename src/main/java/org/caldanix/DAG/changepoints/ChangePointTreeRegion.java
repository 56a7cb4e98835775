package org.caldanix.DAG.changepoints;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.math3.stat.regression.SimpleRegression;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.beans.EmbryoCell;

/**
 * A region is fitted by one regression line over a cell and its descendants up to their change
 * points. Each such change point starts a child region.
 */
public class ChangePointTreeRegion {

    
    /**
     * The fundamental region for fitting without change points is the entire cell. The 
     * log expression of that cell is fitted by a line. For a region with change points 
     * the log expression of the cell is fitted by a set of lines, one line until the 
     * change point, and then a new line from the change point to the next change point 
     * if any or to the end of the cell
     *
     * @param lineage  
     * @param cpMap
     */
    public ChangePointTreeRegion(EmbryoCell lineage, Map<String,CP_Parameter> cpMap) throws Exception {
        // No variance is passed, and the log density methods read variance, so they need a region
        // built with one.
        this(lineage.getEmbryo().minExpression(),lineage,cpMap,null);
    }
    
    public ChangePointTreeRegion(double minExp,EmbryoCell lineage, Map<String,CP_Parameter> cpMap,NonNegative variance) throws Exception {
        // The root region fits an intercept, with y0 of 0, starting at the lineage's start time.
        this(minExp,true,0.0,lineage.getStartTime(),lineage,cpMap,variance);     
        buildChildRegion(this);
    }

    /**
     * Called for change points besides the main change point. 
     * @param y0
     * @param startAt
     * @param cell
     * @param cpMap
     * @param variance
     * @throws Exception 
     */
    public ChangePointTreeRegion(double minExp,double y0, double startAt,EmbryoCell cell, Map<String,CP_Parameter> cpMap,NonNegative variance) throws Exception {
        // A child region fits no intercept, so its line is pinned to y0 at its start and joins the
        // parent's line.
        this(minExp,false,y0,startAt,cell,cpMap,variance);
        buildChildRegion(this);
    }
    
    public ChangePointTreeRegion(double minExp, boolean intercept, double y0,double startAt, EmbryoCell cell, Map<String,CP_Parameter> cpMap,NonNegative variance) throws Exception {
        regress = new SimpleRegression(intercept);
        this.y0 = y0;
        // A fractional start is rounded up, so a change point at 40.3 makes the first fitted point
        // 41.
        started = (int)Math.ceil(startAt);
        this.cpMap = cpMap;
        this.cpCell = cell;
        this.variance = variance;
        this.minExp = minExp;
        // All data must be added before slope and intercept are read. SimpleRegression gives NaN
        // for both with fewer than two points.
        addCellRecursive(started,cell);
        slope = regress.getSlope();
        this.intercept = regress.getIntercept();
    }
    /**
     * Build any child regions corresponding to change points
     * @param parentRegion 
     */
    private void buildChildRegion(ChangePointTreeRegion parentRegion) throws Exception{
        // The keys are the placeholders that addCellRecursive left with null values. Their regions
        // are built here and swapped in as a whole.
        HashMap<String,ChangePointTreeRegion> tempMap = new HashMap<>();
        for(String cellName : childRegionMap.keySet()){
            EmbryoCell cell = cpCell.getDescendent(cellName);
            CP_Parameter cp = cpMap.get(cellName);
            double cpEmbryoTime = cell.embryoTime((Double)cp.getValue());
            // The child starts at the parent line's value at the change point, which keeps the
            // piecewise fit continuous.
            double y0 = parentRegion.regressionValueAt(cpEmbryoTime);
            // The child constructor calls buildChildRegion itself, so nested change points get
            // their regions too.
            ChangePointTreeRegion childRegion = new ChangePointTreeRegion(minExp,y0,cpEmbryoTime,cell,cpMap,variance);
            tempMap.put(cellName,childRegion);
        }
        childRegionMap = tempMap;
    }
    
 
    /**
     * Calculates the log density for this region and all of its child regions
     * @throws Exception 
     */
    public double logDensityRecursive() throws Exception {
        // Summing log densities multiplies the likelihoods of this region and every child region.
        double p = logDensityNonRecursive();
        for(ChangePointTreeRegion region : childRegionMap.values()){
            p += region.logDensityRecursive();
        }
        return p;
    }
    
    public double logDensityNonRecursive() throws Exception{
        return cellLogDensityRecursive(started,cpCell);
    }
    /**
     * calculates the log density for an embryo cell, subregions as necessary
     * @param startAt
     * @param cell
     * @throws Exception 
     */
    public double cellLogDensityRecursive(int startAt, EmbryoCell cell) throws Exception {
        
        // This walks the cells exactly as addCellRecursive does. A daughter with a change point is
        // cut at its time, and its remainder belongs to a child region.
        double p = cellLogDensityNonRecursive(startAt,cell,cell.getEndTime());
        if (!cell.isLeaf()) {
            EmbryoCell less = cell.getLessDaughter();
            CP_Parameter cp = cpMap.get(less.getName());
            if (cp == null) {
                p += cellLogDensityRecursive(less.getStartTime(), less);
            } else {
                double endAt = less.embryoTime((Double) cp.getValue());
                // The end time is the last whole point before the change point, while a child
                // region's start is rounded up. A change point at 40.3 gives this region point 40
                // and the child point 41. At exactly 40.0, this region ends at 39 and the child
                // takes point 40.
                p += cellLogDensityNonRecursive(less.getStartTime(), less, (int) Math.ceil(endAt) - 1);
            }

            EmbryoCell great = cell.getGreaterDaughter();
            cp = cpMap.get(great.getName());
            if (cp == null) {
                p += cellLogDensityRecursive(great.getStartTime(), great);
            } else {
                double endAt = great.embryoTime((Double) cp.getValue());
                p += cellLogDensityNonRecursive(great.getStartTime(), great, (int) Math.ceil(endAt) - 1);
            }
        }
        return p;
    }

    
    public double cellLogDensityNonRecursive(int startAt, EmbryoCell cell, int endAt){
        double p = 0;
        double[] yValues = cell.getLogExpressionValues();
        int cellStartTime = cell.getStartTime();
        double sig = (Double) variance.getValue();
        for (int i = startAt; i <= Math.min(endAt, cell.getEndTime()); i++) {
            // yValues is indexed from the cell's start time, not from the region's.
            int index = i - cellStartTime;
            double yReg = regressionValueAt(i);
            double v = Normal.logDensity(yValues[index], yReg, sig);
            p += v;
        }
        return p;
    }
    
    /**
     * Gets the value of the regression line at a point
     * @param x
     */
    public double regressionValueAt(double x){
        // The fit was done with x offset by started and y offset by y0, so both offsets are undone
        // here.
        return y0 + regress.predict(x-started);
    }

    /**
     * Calculates the sums required for the regression calculations for this cell and subregions as necessary 
     */
    private void addCellRecursive(int startAt, EmbryoCell cell) throws Exception {
        addCellNonRecursive(startAt,cell,cell.getEndTime());
        
        if(!cell.isLeaf()){
            
            EmbryoCell less = cell.getLessDaughter();
            CP_Parameter cp = cpMap.get(less.getName());
            if(cp == null){
                addCellRecursive(less.getStartTime(),less);
            } else {
                double endAt = less.embryoTime((Double)cp.getValue());
                addCellNonRecursive(less.getStartTime(),less,(int)Math.ceil(endAt) - 1);
                // if there is a change point, add a place holder for an instance region
                childRegionMap.put(cp.getName(),null); // this item will be replaced as soon as we know the value at the cp
            }
            
            EmbryoCell great = cell.getGreaterDaughter();
            cp = cpMap.get(great.getName());
            if(cp == null){
                addCellRecursive(great.getStartTime(),great);
            } else {
                double endAt = great.embryoTime((Double)cp.getValue());
                addCellNonRecursive(great.getStartTime(),great,(int)Math.ceil(endAt) - 1);
                childRegionMap.put(cp.getName(),null);
            }
        }
    }
    
    /**
     * Called to add a single cell to the regression calculation
     * @param cell 
     */
    private void addCellNonRecursive(int startAt, EmbryoCell cell, int endAt){
        double[] yValues = cell.getLogExpressionValues();
        double y = 0;
        int cellStartTime = cell.getStartTime();
        int end = Math.min(endAt, cell.getEndTime());
        for (int i = startAt; i <= end; i++) {
            int index = i - cellStartTime;
            // Points are stored in region-local coordinates, which is what lets a no-intercept
            // child line pass through (started, y0).
            y = yValues[index] - y0;
            double x = i - started;
            regress.addData(x, y);    
        }
        
        // ended is the latest time point added from any cell in this region.
        if(end > ended){
            ended = end;
        }
    }
    
    
    public String regionID(){
        return String.format("Region: %s:::%s ",cpCell.getName(),cpCell.fromSeries());
    }
    
    public int getStarted(){
        return started;
    }
    
    public int getEnded(){
        return ended;
    }
    
   public Map<String,ChangePointTreeRegion> getChildrenRegions() {
       return childRegionMap;
   }
   
  
    
    
    
    double slope;
    double intercept;
    double minExp;
    NonNegative variance;
    SimpleRegression regress;
    // value at the point where the regression for this line starts 
    double y0; 
    int started,ended;
    
    EmbryoCell cpCell;  // cell where the region starts
    Map<String,CP_Parameter> cpMap;
    HashMap<String,ChangePointTreeRegion> childRegionMap = new HashMap<>();
}
