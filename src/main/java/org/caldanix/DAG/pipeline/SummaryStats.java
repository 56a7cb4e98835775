package org.caldanix.DAG.pipeline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.math3.stat.StatUtils;

import weka.estimators.KernelEstimator;

/**
 * Reads one number per line from a file, fits a kernel density to them, and reports the mode, the
 * mean and quantiles over the kernel means.
 */
public class SummaryStats {
    
    public SummaryStats( File inFile, double precision, Integer skip ) throws Exception {
        readFile(inFile,skip);
        KernelEstimator ke = kde(precision);
        pdf(ke);
    }
    
    /**
     * skip counts up to the first kept line. With skip = 3, two lines are discarded and parsing
     * starts at the third; null, 0 or 1 discard none. Every remaining line must parse as a double,
     * so a blank line throws; NaN and infinite values are left out.
     */
    private void readFile( File infile, Integer skip ) throws Exception {
        ArrayList<Double> dataList = new ArrayList<>();
        BufferedReader reader = new BufferedReader( new FileReader(infile));
        try {
        String line = reader.readLine();
        if( skip != null ){
            for( int i=1; i<skip; i++ ){
                line = reader.readLine();
            }
        }
        while( line != null ){
            Double d = new Double(line);
            // NaN ("NA" in the sampler's output) would hang KernelEstimator: keep finite values only
            if( Double.isFinite(d) ){
                dataList.add(d);
            }
            line = reader.readLine();
        }
        } finally {
            reader.close();
        }
        data = new double[dataList.size()];
        for( int i=0; i<data.length; i++ ){
            data[i] = dataList.get(i);
        }
    }
    
    private KernelEstimator kde( double precision ) throws Exception {

        KernelEstimator estimator = new KernelEstimator(precision);
        for( int i=0; i<data.length; i++ ){
            estimator.addValue(data[i], 1.0);
        }
        return estimator;
    }
    
    /**
     * p holds the density at each kernel mean, rescaled to sum to 1. With no data n is 0,
     * modeIndex stays -1 and getMode throws.
     */
    private void pdf( KernelEstimator kde ) {
        
        int n = kde.getNumKernels();
        x = kde.getMeans();
        p = new double[n];
        double pTotal = 0.0;
        for( int i=0; i<n; i++ ) {
            p[i] = kde.getProbability(x[i]);
            pTotal += p[i];
        }
        pMax = 0.0;
        modeIndex = -1;
        for( int i=0; i<n; i++ ){
            p[i] /= pTotal;
            if( p[i] > pMax ){
                pMax = p[i];
                modeIndex = i;
            }
        }
    }
            
   
    
    /**
     * Sorts the caller's array in place. Walks the cumulative sum of p, so x must be ascending.
     * Example: x {1,2,3}, p {0.1,0.5,0.4} and tiles {0.05,0.5,0.95} give {1,2,3}. Every tile the
     * cumulative sum reaches at a point gets that point; tiles never reached stay 0.0.
     */
    public double[] quantiles( double[] qTiles ) {
        
        Arrays.sort(qTiles);
        double[] ret = new double[qTiles.length];
        int tile = 0;
        double sum = 0.0;
        for( int i=0; i<p.length; i++ ) {
            sum += p[i];
            while( sum >= qTiles[tile] ){
                ret[tile] = x[i];
                tile++;
                if( tile == qTiles.length ){
                    return ret;
                }
            }
        }
        return ret;
        
    }
    
    public double getMean() {
        return StatUtils.mean(data);
    }
    
    public double getMode() throws Exception {
        return x[modeIndex];
    }
    
    /**
     * Arguments are the input file or directory, an optional output path and an optional skip
     * count. Low, Median and High are the 0.05, 0.5 and 0.95 quantiles.
     */
    public static void main(String[] args) throws Exception {
        
        PrintStream stream = System.out;
        if( args.length > 1 ) {
            stream = new PrintStream(args[1]);
        }
        
        Integer skip = null;
        if( args.length > 2) {
            skip = new Integer(args[2]);
        }
        stream.println("Name,Mode,Mean,Low,Median,High");
        File file = new File(args[0]);
        double[] tiles = {0.05,0.5,0.95};
        if( file.isDirectory() ){
            File[] files = file.listFiles();
            for( File f : files ){
                SummaryStats stats = new SummaryStats(f,0.01,skip);
                double[] q = stats.quantiles(tiles);
                double mean = stats.getMean();
                double mode = stats.getMode();
                stream.printf("%s,%f,%f",f.getName(),mode,mean);
                for( int i=0; i<tiles.length; i++ ) {
                    stream.printf(",%f",q[i]);
                }
                stream.println();
            }
            stream.flush();
        } else {
            SummaryStats stats = new SummaryStats(file,0.01,skip);
            double[] q = stats.quantiles(tiles);
            double mean = stats.getMean();
            double mode = stats.getMode();
            stream.printf("%s,%f,%f",file.getName(),mode,mean);
            for( int i=0; i<tiles.length; i++ ) {
                stream.printf(",%f",q[i]);
            }
            stream.println();
            stream.flush();
        }
    }
    
    double[] x;
    double[] p;
    double pMax;
    int modeIndex = -1;
    double[] data;

}
