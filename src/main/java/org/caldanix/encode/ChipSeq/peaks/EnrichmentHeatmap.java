/*
 * Draws a clustered heatmap of signed enrichment scores read from the geneEnrich CSV files. Scores
 * are pivoted to one row per factor and one column per file, and factors never reaching p below
 * 0.01 in any file are dropped. The remaining rows are clustered by Euclidean distance with
 * average linkage and shown in dendrogram leaf order. Three windows open: the heatmap, a separate
 * colour-scale strip, and the dendrogram, whose closing ends the program.
 */
package org.caldanix.encode.ChipSeq.peaks;

import com.apporiented.algorithm.clustering.AverageLinkageStrategy;
import com.apporiented.algorithm.clustering.Cluster;
import com.apporiented.algorithm.clustering.ClusteringAlgorithm;
import com.apporiented.algorithm.clustering.DefaultClusteringAlgorithm;
import com.apporiented.algorithm.clustering.visualization.DendrogramPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.ml.distance.EuclideanDistance;
import org.caldanix.heatmap.MappableHeatMap;
import org.caldanix.heatmap.SaveableFrame;
import org.caldanix.imaging.binarytree.Gradient;

public class EnrichmentHeatmap {

    /**
     * The leaves' names in the dendrogram's order (the served library's getLeafNames stays empty).
     */
    static List<String> leafNames(Cluster cluster) {
        List<String> ret = new ArrayList();
        if (cluster.isLeaf()) {
            ret.add(cluster.getName());
        }
        for (Cluster child : cluster.getChildren()) {
            ret.addAll(leafNames(child));
        }
        return ret;
    }

    public static void main(String[] args) throws Exception {

        double minP = 0.01;
        // thresh is 2 for minP 0.01; -thresh and thresh become the bounds passed with the colour
        // gradients.
        double thresh = -Math.log10(minP);
        TreeMap<String,List<ClusterEnrichment>> map = ClusterEnrichment.readFiles("/net/labstore/vol2/home/analyst/FACS/enrichment/gene","geneEnrich");
        TreeMap<String,TreeMap<String,ClusterEnrichment>> byTF = new TreeMap();
        for (String fileName : map.keySet()) {
            for (ClusterEnrichment enrich : map.get(fileName)) {
              String tf = enrich.tf;
              TreeMap<String,ClusterEnrichment> byFile = byTF.get(tf);
              if (byFile == null) {
                  byFile = new TreeMap();
                  byTF.put(tf, byFile);
              }
              // Pivots to factor, then file name, then row; file names sort, so every row's
              // columns follow name order.
              byFile.put(fileName, enrich);
            }
        }
        List<String> toRemove = new ArrayList();
        for (String tf : byTF.keySet()){
            boolean keep = false;
            for (ClusterEnrichment enrich : byTF.get(tf).values()) {
                if (enrich.pVal < minP) {
                    keep = true;
                    break;
                }
            }
            // A factor survives when at least one file gives it p below minP.
            if (!keep) toRemove.add(tf);
        }
        for (String tf : toRemove) {
            byTF.remove(tf);
        }
        // Rows of m follow byTF's key order, matching tfNames for the clustering; all rows need
        // the same file set, and so the same length, for the distances and the later transpose.
        int n = byTF.size();
        String[] tfNames = byTF.keySet().toArray(new String[0]);
        double[][] m = new double[n][];
        int row = 0;
        for (String tf : byTF.keySet()) {
            TreeMap<String,ClusterEnrichment> byFile = byTF.get(tf);
            m[row] = new double[byFile.size()];
            int col = 0;
            for (String fileName : byFile.keySet()) {
                m[row][col] = byFile.get(fileName).logP;
                col += 1;
            }
            row += 1;
        }
        
        EuclideanDistance dist = new EuclideanDistance();
        // Symmetric distance matrix with a zero diagonal; only the upper half is computed and then
        // mirrored.
        double[][] d = new double[n][];
        for (int i=0; i<d.length; i++) {
            d[i] = new double[n];
            d[i][i] = 0.0;
        }
        for (int r=0;r<n;r++) {
            for (int c=r+1;c<n;c++){
                double ed = dist.compute(m[r], m[c]);
                d[r][c] = ed;
                d[c][r] = ed;
            }
        }
        
        ClusteringAlgorithm alg = new DefaultClusteringAlgorithm();
        Cluster cluster = alg.performClustering(d, tfNames, new AverageLinkageStrategy());
        List<String> leaves = leafNames(cluster);
        
        // Both extremes start at 0, so the scale always spans zero.
        double largest = 0;
        double smallest = 0;
        double[][] z = new double[m.length][];


        
        // Rows of z follow leaf order rather than the alphabetical order of m.
        for (int i=0;i<leaves.size();i++) {
            TreeMap<String,ClusterEnrichment> byFile = byTF.get(leaves.get(i));
            z[i] = new double[byFile.size()];
            int j=0;
            for (String fileName : byFile.keySet()) {
                z[i][j] = byFile.get(fileName).logP;
                if (z[i][j]<smallest) smallest = z[i][j];
                if (z[i][j]>largest) largest = z[i][j];
                j++;
            }
        }
        double[][] x = new double[1][];
        // One scale cell per unit from largest downward, with negative cells shifted one further
        // down; e.g. largest 12.3, smallest -4.7 gives n 17 and cells 12.3, 11.3 … 0.3, -1.7 …
        // -4.7.
        n = (int)(largest - smallest);
        x[0] = new double[n];
        for (int i=0;i<n;i++) {
            x[0][i] = largest - i;
            if (x[0][i]<0) {
                x[0][i] = x[0][i] - 1;
            }
        }
        TreeMap<Double,String> scaleLabels = new TreeMap();
        for (int i=0;i<n;i++) {
            int v = (int)x[0][i];
            // Labels go where the truncated value is a multiple of 10; in the example above "10"
            // lands at index 2 and "0" at index 12.
            if (Math.abs(v)%10==0) scaleLabels.put((double)i, Integer.toString(v));
        }
        
        double pos = 0.5;
        TreeMap<Double,String> yLabels = new TreeMap();
        for (int i=0;i<z.length;i++) {
            if (i%2!=0)System.out.println(leaves.get(i));
            // Row labels sit at row centres 0.5, 1.5 …; odd-indexed leaves are also printed.
            yLabels.put(pos, leaves.get(i)); pos+=1;
        }
        // The x axis assumes 35 columns, seven series of five time points each. Every column
        // centre gets a time label, and each block of five gets its series name at its centre
        // (2.5, 7.5 …), matching file names sorted by tissue and then time.
        String[] seriesNames = {"ceh-32","cnd-1","end-1","hlh-1","nhr-25","pha-4","tbx-37"};
        double r=0.5;
        double s=2.5;
        TreeMap<Double,String> xLabels = new TreeMap();
        TreeMap<Double,String> seriesLabels = new TreeMap();
        for (int i=0;i<7;i++) {
            String series = seriesNames[i];
            seriesLabels.put(s, series);
            for (int j=0;j<5;j++) {
                xLabels.put(r, String.format("T%d", j)); r+=1;
            }
            s+=5;
        }
        
        // After the transpose the first index runs over files and the second over factors in leaf
        // order.
        z = new Array2DRowRealMatrix(z).transpose().getData();
                 
        // Three gradients, negative shades, a single grey and positive shades, go to both maps
        // together with the bounds.
        Color[][] gradients = new Color[3][];
        Color[] negColors = new Color[3];
        negColors[0] = Color.MAGENTA;
        negColors[1] = new Color(125,0,125);
        negColors[2] = new Color(0,0,255,100);
        gradients[0] = Gradient.createMultiGradient(negColors, 100);
        gradients[1] = new Color[1];gradients[1][0] = Color.LIGHT_GRAY;
        Color[] posColors = new Color[5];
        posColors[0] = new Color(0,255,0,50);
        posColors[1] = new Color(0,255,0);
        posColors[2] = new Color(255,255,0,100);
        posColors[3] = new Color(255,255,0,150);
        posColors[4] = new Color(255,255,0);
        gradients[2] = Gradient.createMultiGradient(posColors, 100);
        double[] bounds = new double[2]; bounds[0] = -thresh; bounds[1] = thresh;
        MappableHeatMap zheatMap = new MappableHeatMap(z, true, gradients, bounds);
        zheatMap.setDrawYTicks(true);
        zheatMap.setYLabels(yLabels);
        zheatMap.setDrawXTicks(true);
        zheatMap.setXLabels(xLabels);
        zheatMap.setXLabels(seriesLabels);
        zheatMap.setPreferredSize(new Dimension(600,1500));
        
        MappableHeatMap xheatMap = new MappableHeatMap(x, true, gradients, bounds);
        xheatMap.setDrawYTicks(true);
        xheatMap.setYLabels(scaleLabels);
        
        SaveableFrame xheatChartFrame = new SaveableFrame();
        xheatChartFrame.setContentPane(xheatMap);
        xheatChartFrame.setSize(200, 700);
        xheatChartFrame.setVisible(true);
        SaveableFrame zheatChartFrame = new SaveableFrame();
        zheatChartFrame.setTitle("Both");
        zheatChartFrame.setContentPane(zheatMap);
        zheatChartFrame.pack();
        zheatChartFrame.setSize(1000, 1100);
        zheatChartFrame.setVisible(true);
        zheatChartFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        DendrogramPanel dp = new DendrogramPanel();
        dp.setModel(cluster);
        dp.setPreferredSize(new Dimension(1000, 1500));
        JFrame frame = new JFrame();
        JScrollPane scroll = new JScrollPane(dp);
        frame.setContentPane(scroll);
        frame.pack();
        frame.setSize(1000, 1200);
        frame.setVisible(true);
        // Closing the dendrogram window exits the JVM, while the heatmap window is only disposed.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    }
}
