package org.caldanix.DAG.changepoints;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.beans.EmbryoCell;
import org.caldanix.db.MySql;

/**
 * A change point run is a particular run of the algorithm on a data
 * set consisting of a number of time series. The run produces a change
 * point tree and associates that tree with its set of time series.
 *
 */
public class ChangePointRun {
    
    /**
     * Every other constructor chains here, so sigmaMap is never null; seriesList and
     * changePointMap get their own field initializers.
     */
    public ChangePointRun(){
        sigmaMap = new HashMap<>();
    }
    
    /**
     * Retrieves a run from the db
     *
     * @param runID
     */
    public ChangePointRun(String runID) throws Exception{
        this();
        this.runID = runID;
        PreparedStatement state = MySql.getMySql().getStatement("Select * from ChangePointRun where RunID=?");
        state.setString(1, runID);
        ResultSet rs = state.executeQuery();
        // If no ChangePointRun row matches, only runID is set: gene, construct and startedAt stay
        // null and the series and change point collections stay empty.
        if(rs.next()){
            gene = rs.getString("Gene");
            construct = rs.getString("Construct");
            startedAt = rs.getTimestamp("StartTime");
    
            state = MySql.getMySql().getStatement("Select * from ChangePointSeries where RunID=?");
            state.setString(1, runID);
            rs = state.executeQuery();
    
            while (rs.next()) {
                String series = rs.getString("Series");
                seriesList.add(series);
                // JDBC getDouble returns 0.0 for SQL NULL, so a series saved by saveRunDef but
                // never by saveSigmas reads back with sigma 0.0.
                sigmaMap.put(series, new Double(rs.getDouble("Sigma")));
            }
    
            state = MySql.getMySql().getStatement("Select * from ChangePointTree where RunID=?");
            state.setString(1, runID);
            rs = state.executeQuery();
    
            while (rs.next()) {
                String cell = rs.getString("Cell");
                TreeChangePoint cp = new TreeChangePoint(cell, rs.getDouble("SulstonTime"), rs.getDouble("Prob"));
                // Keyed by cell name, so if a run has two rows for one cell, the later row
                // replaces the earlier.
                changePointMap.put(cell,cp);
            }
            
        }
    }
    
    /**
     * The caller's list is kept, not copied, so later changes to it show up in getSeriesList,
     * saveRunDef and saveSigmas.
     */
    public ChangePointRun(String gene, String construct,ArrayList<String> seriesList){
        this();
        this.gene = gene;
        this.construct = construct;
        this.seriesList = seriesList;
        startedAt = new Timestamp(new Date().getTime());
        SimpleDateFormat simple = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        // The ID has the form gene_construct_yyyy.MM.dd.HH.mm.ss, so two runs of the same gene and
        // construct started in the same second get the same ID.
        runID = String.format("%s_%s_%s",this.gene,this.construct,simple.format(startedAt));

    }
    
    /**
     * Returns, for each gene, the plasmid runs whose number of series equals the maximum number of series in all of the available runs for the gene
     */
    static List<ChangePointRun> plasmidRuns() throws Exception {
        ArrayList<ChangePointRun> ret = new ArrayList<>();
        String sql = "select RunID from (select Gene,max(SeriesCount) MaxCount from ChangePointRun where Construct='Plasmid' group by Gene order by Gene) "
                   + "J join ChangePointRun R on R.Gene=J.Gene where J.MaxCount=R.SeriesCount";
        ResultSet rs = MySql.getMySql().execute(sql);
        while(rs.next()){
            String runID = rs.getString("RunID");
            ChangePointRun run = new ChangePointRun(runID);
            ret.add(run);
        }
        return ret;
    } 
    
    /**
     * Returns the most recent plasmid run for each gene
     */
    static List<ChangePointRun> latestPlasmidRuns() throws Exception {
        ArrayList<ChangePointRun> ret = new ArrayList<>();
        String sql = "select RunID from (select Gene,max(StartTime) MaxTime from ChangePointRun where Construct='Plasmid' group by Gene order by Gene) "
                   + "J join ChangePointRun R on R.Gene=J.Gene where J.MaxTime=R.StartTime";
        ResultSet rs = MySql.getMySql().execute(sql);
        while(rs.next()){
            String runID = rs.getString("RunID");
            ChangePointRun run = new ChangePointRun(runID);
            ret.add(run);
        }
        return ret;
    } 
    
    /**
     * Returns the list of segments of a time series for a leaf, split at the change points of the leaf and its ancestors
     * 
     * @param y   log intensity values
     * @param leaf  leaf cell
     * @param cps  change points keyed by cell name
     */
    public static CP_Segment[] changePointSegments(double[] y, EmbryoCell leaf, Map<String,TreeChangePoint> cps) throws Exception {
        ArrayList<EmbryoCell> ancestors = leaf.getAncestorsInclusive();
        ArrayList<TreeChangePoint> cpList = new ArrayList<>();
        for(EmbryoCell ancestor : ancestors){
            TreeChangePoint cp = cps.get(ancestor.getName());
            if(cp != null){
                // make sure the change point time is for this time series, and not some reconstructed data 
                EmbryoCell cell;
                if(cp.cell.equals(leaf.getName())){
                    cell = leaf;
                } else {
                    // A change point on an ancestor is resolved by name to that ancestor, whose
                    // own time scale converts cp.time.
                    cell = leaf.getParentByName(cp.cell);
                }
                // A change point whose embryo time falls after the cell's end time is dropped and
                // produces no segment.
                if(cell.embryoTime(cp.time) <= cell.getEndTime()){
                    cpList.add(cp);
                }
            }
        }
        // n kept change points split the series into n+1 segments.
        CP_Segment[] ret = new CP_Segment[cpList.size()+1];
        if(cpList.isEmpty()){
            // no change points
            ret[0] = new CP_Segment(null, y, 0, y.length-1, 1.0);
            return ret;
        }
        // process the first change point for the leaf
        TreeChangePoint cp = cpList.get(0);
        EmbryoCell cell; 
        if(cp.cell.equals(leaf.getName())){
            cell = leaf;
        } else {
            cell = leaf.getParentByName(cp.cell);
        }
        
        double embryoTime = cell.embryoTime(cp.time);
        // The embryo time is truncated and used directly as an index into y. For example, a time
        // of 40.7 with y.length 100 gives end 39 and a width fraction of 39/99.
        int end = Math.min(y.length-1,(int)embryoTime - 1);  // segment ends just before the change point
        ret[0] = new CP_Segment(cp, y, 0, end, (double)end/(y.length-1));
        int start = end+1;
        // Taking the first line's value one index past its end makes the next segment start where
        // this line would continue, so the fit stays continuous.
        double yOff = ret[0].getValue(end+1);  // start value for next segment
        double xOff = ret[0].getXEnd();        //start position for next segment
        for(int i=1; i<cpList.size(); i++){    // deal with segments past the first
            cp = cpList.get(i);
            
            if(cp.cell.equals(leaf.getName())){
                cell = leaf;
            } else {
                cell = leaf.getParentByName(cp.cell);
            }
            
            embryoTime = (int)cell.embryoTime(cp.time);
            end = Math.min(y.length-1,(int)embryoTime -1);
            // Here the width fraction is (end-start+1)/(y.length-1). For example, start 40 and end
            // 69 with y.length 100 give 30/99.
            CP_Segment seg = new CP_Segment(cp,y,start,end,xOff,yOff,(double)(end-start+1)/(y.length-1));
            ret[i] = seg;
            start = end+1;
            yOff = ret[i].getValue(end+1);  
            xOff = ret[i].getXEnd();
        }
        // The last segment has no change point and runs to the final index. If the previous end
        // was clamped to y.length-1, start is y.length and this segment covers no points.
        ret[cpList.size()] = new CP_Segment(null, y, start, y.length-1,xOff,yOff,1.0-(double)start/(y.length-1));
        return ret;
    }
    
    /**
     * Gets the list of all run IDs
     * @throws Exception
     */
    public static List<String> allRuns() throws Exception {
        ArrayList<String> ret = new ArrayList<>();
        String sql = "Select distinct RunID from ChangePointRun order by RunID";
        ResultSet rs = MySql.getMySql().execute(sql);
        while(rs.next()){
            ret.add(rs.getString("RunID"));
        }
        return ret;
    }
    
    /**
     * Retrieves the list of series names
     * @throws Exception 
     */
    public static List<String> allSeries() throws Exception {
        ArrayList<String> ret = new ArrayList<>();
        // Series names are distinct across all runs and come back in no set order.
        String sql = "Select distinct Series from ChangePointSeries";
        ResultSet rs = MySql.getMySql().execute(sql);
        while(rs.next()){
            ret.add(rs.getString("Series"));
        }
        return ret;
    }

    /**
     * Retrieves all runs that contain a given series
     * @param series
     * @throws Exception
     */
    public static List<String> runsForSeries(String series) throws Exception {
        ArrayList<String> ret = new ArrayList<>();
        PreparedStatement state = MySql.getMySql().getStatement("Select distinct RunID from ChangePointSeries where Series = ?");
        state.setString(1, series);
        ResultSet rs = state.executeQuery();
        while (rs.next()) {
            ret.add(rs.getString("RunID"));
        }
        return ret;
    }
    
    
    /**
     * This replaces any change point already held for the same cell.
     */
    public void addChangePoint(TreeChangePoint cp){
        changePointMap.put(cp.cell,cp);
    }
    public void addSigma(String series, double sigma){
        sigmaMap.put(series,new Double(sigma));
    }
    
    
    /**
     * Persists the run definition. Assumes the change points and sigmas will be saved separately
     * @throws Exception 
     */
    public void saveRunDef() throws Exception{
        // SeriesCount is taken from seriesList, and plasmidRuns selects runs by that column.
        PreparedStatement state = MySql.getMySql().getStatement("insert into ChangePointRun (RunID,Gene,Construct,StartTime,SeriesCount) values (?,?,?,?,?)");    
        state.setString(1,runID);
        state.setString(2, gene);
        state.setString(3, construct);
        state.setTimestamp(4, startedAt);
        state.setInt(5, seriesList.size());
        state.execute();
        
        // Series rows are inserted without Sigma. saveSigmas only updates existing rows, so it
        // must run after this.
        state = MySql.getMySql().getStatement("insert into ChangePointSeries (RunID,Series) values (?,?)");
        for(String series : seriesList){
            state.setString(1, runID);
            state.setString(2,series);
            state.execute();
        }
    }

    /**
     * Saves a single change point for the given run
     */
    static void saveChangePoint(String runID, TreeChangePoint cp) throws Exception{
        PreparedStatement state = MySql.getMySql().getStatement("insert into ChangePointTree (RunID,Cell,SulstonTime,Prob) values (?,?,?,?)");
        state.setString(1,runID);
        state.setString(2,cp.cell);
        state.setDouble(3,cp.time);
        state.setDouble(4,cp.prob);
        state.execute();
    }

      /**
     * Writes the change points to the database
     * @throws Exception 
     */
    public void saveChangePoints() throws Exception {
        PreparedStatement state = MySql.getMySql().getStatement("insert into ChangePointTree (RunID,Cell,SulstonTime,Prob) values (?,?,?,?)");
        for(TreeChangePoint cp : changePointMap.values()){
            state.setString(1,runID);
            state.setString(2,cp.cell);
            state.setDouble(3,cp.time);
            state.setDouble(4,cp.prob);
            state.execute();
        }
    }
    
    /**
     * Persists the standard deviations for the series points
     * @throws Exception
     */
    public void saveSigmas() throws Exception {
        // Every series in seriesList needs a sigma from addSigma first. A missing one unboxes null
        // in setDouble and throws NullPointerException.
        PreparedStatement state = MySql.getMySql().getStatement("Update ChangePointSeries set Sigma = ? where RunID = ? and Series = ?");
        for(String series : seriesList) {
            Double sigma = sigmaMap.get(series);
            state.setDouble(1, sigma);
            state.setString(2, runID);
            state.setString(3, series);
            state.execute();
        }
    }
    
    /**
     * 
     * Called to remove a run
     * @param runID
     * @throws Exception 
     */
    public static void removeRun(String runID) throws Exception{
        // The three deletes run as separate statements, one per table.
        PreparedStatement state = MySql.getMySql().getStatement("Delete from ChangePointTree where RunID = ?");
        state.setString(1, runID);
        state.execute();
        state = MySql.getMySql().getStatement("Delete from ChangePointRun where RunID = ?");
        state.setString(1, runID);
        state.execute();
        state = MySql.getMySql().getStatement("Delete from ChangePointSeries where RunID = ?");
        state.setString(1, runID);
        state.execute();
    }
    
    public String getRunID(){
        return runID;
    }
    
    /**
     * This returns the live list, not a copy.
     */
    public ArrayList<String> getSeriesList(){
        return seriesList;
    }
    
    /**
     * The result is sorted by cell name and holds only points whose prob is at least thresh.
     */
    public Map  getChangePoints(double thresh){
        TreeMap<String,TreeChangePoint> ret = new TreeMap<>();
        for(TreeChangePoint cp :changePointMap.values()){
            if(cp.prob >= thresh){
                ret.put(cp.cell, cp);
            }
        }
        return ret;
    }
    
    /**
     * The recursion reaches the root first, so the list runs root first and ends with this cell's
     * own point if it has one.
     */
    public List getChangePoints(EmbryoCell cell, double thresh){
        EmbryoCell parent = cell.getParentCell();
        ArrayList<TreeChangePoint> ret;
        if(parent != null){
            ret = (ArrayList<TreeChangePoint>)getChangePoints(parent,thresh);
        } else {
            ret = new ArrayList<>();
        }
        
        TreeChangePoint cellCP = getChangePoint(cell.getName(),thresh);
        if(cellCP != null){
            ret.add(cellCP);
        }
        return ret;
    }
    
    /**
     * This returns null both when the cell has no change point and when its prob is below thresh.
     */
    public TreeChangePoint getChangePoint(String cell, double thresh){
        TreeChangePoint cp = changePointMap.get(cell);
        if(cp != null && cp.prob >= thresh){
            return cp;
        }
        return null;
    }
    
    
    public String getGene(){
        return gene;
    }
    
    public String getConstruct(){
        return construct;
    }
    
    @Override
    public String toString(){
        return runID;
    }
    

    
    String runID;
    String gene;
    String construct;
    Timestamp startedAt;
    ArrayList<String> seriesList = new ArrayList<String>();
    Map<String, Double> sigmaMap;
    Map<String,TreeChangePoint> changePointMap = new HashMap<>();

}
