/*
 * Turns sampled change-point traces into per-cell summaries, stores them in the
 * ImageExpressionChangePoint table and reads them back. The constructor clears the series' rows,
 * then parses every file in the series directory and inserts the results. ChangePointsToOnsets
 * walks a lineage tree and keeps only change points whose downstream expression rises.
 */
package org.caldanix.DAG.onsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.beans.EmbryoCell;
import org.caldanix.db.MySql;
import org.caldanix.expression.ExpressionTimeSeries;

public class EmbryoChangePointResults  {
    String series;
    
    public EmbryoChangePointResults(String seriesDir) throws Exception {
        File dir = new File(seriesDir);
        // The directory's own name is the series key used in every delete, insert and query.
        series = dir.getName();
        File[] files = dir.listFiles();
        if (files == null)
            throw new FileNotFoundException(seriesDir);
        // Deleting before the inserts makes a rerun replace the series' earlier rows instead of
        // adding to them.
        PreparedStatement delete = MySql.getMySql().getStatement("delete from ImageExpressionChangePoint where Series=?");
        delete.setString(1, series);
        delete.execute();
        for (File file : files) {
            Map results = this.getChangePointResults(file);
            this.saveResultsToDb(results);
        }
    }

    /**
     * Recurses from cell toward the leaves and stops at the first cell on each path that has a
     * change point. That cell is kept only if, for every leaf beneath it, the segment after the
     * first change point starts lower than it ends. One non-rising leaf drops the cell by
     * returning an empty map, and single-segment leaves always pass. A cell without a change point
     * returns the merged results of both daughters.
     */
    public static Map<String, ResultStats> ChangePointsToOnsets(double minExp, EmbryoCell cell, Map<String, ResultStats> cpMap) {
        TreeMap<String,ResultStats> ret = new TreeMap<>();
        ResultStats stats = cpMap.get(cell.getName());
        if (stats != null) { // then there is a change point in this cell
            EmbryoCell[] leaves = cell.getLeaves();
            for (EmbryoCell leaf : leaves) {
                ExpressionTimeSeries ts = ExpressionTimeSeries.factory(leaf);
                // Widths come from every change point on the leaf's ancestor path, not only this
                // cell's.
                double[] dirichlet = ChangePointSegment.dirichletForLeaf(leaf, cpMap);
                ChangePointSegment[] segments = ChangePointSegment.factory(ts.getLogAll(minExp),dirichlet);
                // verify that the segments are increasing
                if (segments.length > 1) {
                    if (segments[1].getYStart() >= segments[1].getYEnd()) {
                        return ret;
                    }
                }
            }
            ret.put(cell.getName(), stats);
            return ret;
        } else {
            EmbryoCell less = cell.getLessDaughter();
            if (less != null) {
                ret.putAll(ChangePointsToOnsets(minExp, less, cpMap));
            }
            EmbryoCell great = cell.getGreaterDaughter();
            if (great != null) {
                ret.putAll(ChangePointsToOnsets(minExp, great, cpMap));            
            }
            return ret;
        }
    }
    
    public final void saveResultsToDb(Map<String,ResultStats> results) throws Exception {
        PreparedStatement state = MySql.getMySql().getStatement("Insert into ImageExpressionChangePoint (Series,Cell,Probability,Mean) values(?,?,?,?)");
        for (String cell : results.keySet()) {
            ResultStats stats = results.get(cell);
            state.setString(1, this.series);
            state.setString(2, cell);
            state.setDouble(3, stats.p);
            state.setDouble(4, stats.mu);
            state.execute();
        }
    }
    
    public static Map<String,ResultStats> getChangePointsFromDB(String series, double threshold) throws Exception {
        TreeMap<String,ResultStats> ret = new TreeMap<>();
        // The probability filter is strict, so a threshold of 0.5 excludes cells seen in exactly
        // half the rows.
        PreparedStatement state = MySql.getMySql().getStatement("Select * from ImageExpressionChangePoint where Series=? and Probability > ?");
        state.setString(1, series);
        state.setDouble(2, threshold);
        ResultSet rs = state.executeQuery();
        while (rs.next()) {
            ResultStats st = new ResultStats();
            st.mu = rs.getDouble("Mean");
            st.p = rs.getDouble("Probability");
            String cell = rs.getString("Cell");
            ret.put(cell, st);
        }
        return ret;
    }
    
    /**
     * Expects a header row whose first column is skipped and whose other columns name cells, then
     * one row of values per sample. "NA" entries are skipped, mu is the mean of the remaining
     * values, and p is the fraction of rows that have a value. For example, rows holding 10, 20,
     * NA and 30 give mu 20 and p 0.75.
     */
    public final Map<String, ResultStats> getChangePointResults(File file) throws Exception {
        TreeMap<String,ResultStats> ret = new TreeMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
        String line = reader.readLine();
        String[] headers = line.split(",");
        for (int i=1; i<headers.length; i++) {
            ret.put(headers[i], new ResultStats());
        }
        line = reader.readLine();
        int count = 0;
        while (line != null) {
            String[] tokens = line.split(",");
            ++count;
            for (int i=1; i<tokens.length; i++) {
                if ( ! tokens[i].equals("NA")) {
                    ResultStats result = ret.get(headers[i]);
                    result.n++;
                    result.sum += Double.valueOf(tokens[i]);
                    result.mu = result.sum/result.n;
                }
            }
            line = reader.readLine();
        }
        // p is n divided by all rows read.
        for (ResultStats result : ret.values()) {
            // With no data rows p stays as constructed rather than dividing by zero.
            if (count > 0) {
                result.p = (double)result.n/count;
            }
        }
        return ret;
        }
    }
    
    public static void main(String[] args) throws Exception {
        String directory = "/net/fileserver/vol2/home/researcher/";
        // The single argument is a series directory name appended to a fixed base path.
        new EmbryoChangePointResults(directory+args[0]);
    }
}
