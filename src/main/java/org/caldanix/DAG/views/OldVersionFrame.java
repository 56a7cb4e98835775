/*
 * Builds a tabbed window that shows, per chromosome, correlation histograms for genes passing
 * expression thresholds, plus a cumulative chart that combines the window sizes. For each
 * chromosome and threshold, init filters genes through result, computes pairwise correlations,
 * builds one OldVersionPanel per window and one HistogramCummulativePanel over their datasets.
 * setResult must come before init, and main does this with a new UnifiedResult before queueing run
 * to show the frame. The defaults cover chromosome I, window 2 and threshold 0.
 */
package org.caldanix.DAG.views;

import java.awt.EventQueue;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jfree.data.statistics.HistogramDataset;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.db.beans.Gene;

public class OldVersionFrame extends JFrame implements Runnable
{
    public void init() throws Exception {
    	JTabbedPane tabPane = new JTabbedPane();
    	for (String chrom : chromosomes) {
    		List<String> chromoGenes = Gene.oldgetGenesOnChromosome(chrom);
    		JPanel panel = new JPanel();
    		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    		JScrollPane scroll = new JScrollPane(panel);
    		tabPane.add(chrom, scroll);
	    	
	    	// Both maps are recreated for each chromosome, so after init they hold only the last
	    	// chromosome's entries.
	    	chromosomeGenesMap = new HashMap<Double, List<String>>();
	    	correlationMap = new HashMap<Double, Map<String,double[]>>();
	    	for (Double dcpm : dcpms) {
	    		// get genes over threshold
	    		List<String> filteredGenes = result.filterGenesByThreshold(chromoGenes, dcpm);
	    		chromosomeGenesMap.put(dcpm, filteredGenes);
	
	    		// compute correlations
	    		String[] genes = new String[filteredGenes.size()];
	    		for (int i=0;i<genes.length;i++) {
	    			genes[i] = filteredGenes.get(i);
	    		}
	    		correlationMap.put(dcpm, result.pairwiseCorrelation(genes));
	    		// Progress for each chromosome and threshold is printed to standard output.
	    		System.out.printf("Chromosome: %s, DCPM Threshold: %f, Genes: %d\n", chrom, dcpm, filteredGenes.size());
	    		
	    		HashMap<Object, HistogramDataset> windowMap = new HashMap<Object, HistogramDataset>();
	    		JPanel windowPanel = new JPanel();
	    		windowPanel.setLayout(new BoxLayout(windowPanel, BoxLayout.Y_AXIS));
	    		for (Integer window : windows) {
	    			OldVersionPanel corrPanel = new OldVersionPanel(filteredGenes, correlationMap.get(dcpm), window);
	    			windowPanel.add(corrPanel);
	    			// The window size becomes the cumulative series label: window 2 with series 0
	    			// gives "2_0".
	    			windowMap.put(window, corrPanel.getDataset());
	    		}
	    		HistogramCummulativePanel cummPanel = new HistogramCummulativePanel(String.format("%s(%f)", chrom, dcpm), windowMap);
	    		windowPanel.add(cummPanel);
	    		panel.add(windowPanel);
	    	}
    	}
    	add(tabPane);
    }

    @Override
    public void run() {
        this.setSize(1500, 500);
        this.setVisible(true);
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    public void setResult(Object obj) {
    	result = (UnifiedResult)obj;
    }

    String[] chromosomes = {"I"};
    HashMap<Double, List<String>> chromosomeGenesMap;
    HashMap<Double, Map<String, double[]>> correlationMap;
    HashMap<Integer, HashMap<String,HistogramDataset>> datasetMap;
    Integer[] windows = {2};
    Double[] dcpms = {0D};
    UnifiedResult result;
    
    public static void main(String[] args) throws Exception {
    	UnifiedResult result = new UnifiedResult();
    	OldVersionFrame frame = new OldVersionFrame();
    	frame.setResult(result);
    	// init runs before run is queued, so the frame already has its tabs when it is shown.
    	frame.init();
    	EventQueue.invokeLater(frame);
    }

	
}
