/*
 * Summarises sampler output files into change-point probabilities and mean times per cell, stores
 * them in the ExpressionChangePoint table, and reads them back per series. The constructor takes
 * the gene and construct from the directory name and deletes that pair's old rows. It then parses
 * every file in the directory with getChangePointResults and inserts each result with
 * saveResultsToDb. saveResultsToDb needs gene and construct to be set first.
 */
package org.caldanix.DAG.multiembryo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.DAG.onsets.ResultStats;
import org.caldanix.beans.SeriesMetaData;
import org.caldanix.db.MySql;

public class MultiEmbryoResults
{
    String gene;
    String construct;
    
    public MultiEmbryoResults(String directory) throws Exception
    {
        File dir = new File(directory);
        // A name such as abc_Promoter gives gene abc and construct Promoter; a name without an
        // underscore fails on tokens[1].
        String[] tokens = dir.getName().split("_");
        this.gene = tokens[0];
        this.construct = tokens[1];
        
        File[] files = dir.listFiles();
        if (files == null)
            throw new FileNotFoundException(directory);
        
        // delete the old results for this gene/construct
        PreparedStatement delete = MySql.getMySql().getStatement("delete from ExpressionChangePoint where Gene=? and Construct=?");
        delete.setString(1, gene);
        delete.setString(2, construct);
        delete.execute();
        
        // The old rows are already gone at this point, so a failure on any file leaves the table
        // holding only the files processed before it.
        for (File file : files)
        {
            Map results = getChangePointResults(file);
            saveResultsToDb(results);
        }
    }
    
    public static Map<String,ResultStats> getChangePointsFromDB(String series,double threshold) throws Exception
    {
        SeriesMetaData md = new SeriesMetaData(series);
        String construct = "Protein";
        // Plasmid series map to the Promoter construct, and any other type maps to Protein.
        if (md.getConstructType().equals("Plasmid"))
            construct = "Promoter";
        String gene = md.getGene();
        TreeMap<String,ResultStats> ret = new TreeMap<String,ResultStats>();
        PreparedStatement select = MySql.getMySql().getStatement("Select * from ExpressionChangePoint where Gene=? and Construct=? and Probability > ?");
        select.setString(1, gene);
        select.setString(2, construct);
        select.setDouble(3, threshold);
        
        ResultSet rs = select.executeQuery();
        // Only rows with a probability strictly above the threshold are returned, and a repeated
        // cell name keeps the last row read.
        while(rs.next())
        {
            ResultStats st = new ResultStats();
            st.mu = rs.getDouble("CPTime");
            st.p = rs.getDouble("Probability");
            String cell = rs.getString("Cell");
            st.cell = cell;
            ret.put(cell, st);
        }
        return ret;
    }
    
    /**
     * For each cell column, mu is the mean of its non-NA values: 10, NA, 12 gives 11. p is n over
     * all rows read.
     */
    public final Map<String,ResultStats> getChangePointResults(File file) throws Exception
    {
        TreeMap<String,ResultStats> ret = new TreeMap<String,ResultStats>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try
        {
        String line = reader.readLine();
        // The header's first column is sigma and the rest are cell names; an empty file leaves
        // line null here and the split fails.
        String[] headers = line.split(","); // Sigma + cel names
        for(int i=1;i<headers.length;i++)
        {
            ret.put(headers[i], new ResultStats());
        }
        
        line = reader.readLine();
        int count=0;
        while(line != null)
        {
            String[] tokens = line.split(",");
            count++;
            // Columns are matched to cells by position against the header, so each row must list
            // its cells in the header's order.
            for(int i=1;i<tokens.length;i++) // skip sigma
            {
                if(tokens[i].equals("NA"))
                    continue;
                ResultStats result = ret.get(headers[i]);
                result.n++;
                result.sum += Double.valueOf(tokens[i]);
                result.mu = result.sum/result.n;
            }
            line = reader.readLine();
        }
        // With no data rows the division by a zero count is skipped and p is left unset.
        for(ResultStats result : ret.values())
            if (count > 0)
                result.p = (double)result.n/count;
        }
        finally
        {
            reader.close();
        }
        return ret;
    }
    
    public final void saveResultsToDb(Map<String,ResultStats> results) throws Exception
    {
        // One prepared insert is reused for every cell, with all five values rebound before each
        // execute.
        final PreparedStatement state = MySql.getMySql().getStatement("Insert into ExpressionChangePoint (Gene,Construct,Cell,Probability,CPTime) values(?,?,?,?,?)");
        for(String cell : results.keySet())
        {
            ResultStats stats = results.get(cell);
            state.setString(1,gene);
            state.setString(2,construct);
            state.setString(3,cell);
            state.setDouble(4,stats.p);
            state.setDouble(5,stats.mu);
            state.execute();
        }

    }
    
    public static void main(String[] args) throws Exception
    {
        // The argument names a results directory under a fixed base path.
        String directory = "/net/labshare/vol2/home/researcher/";
        new MultiEmbryoResults(directory+args[0]);
    }
}
