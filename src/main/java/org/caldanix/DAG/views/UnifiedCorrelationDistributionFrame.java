/*
 * Lays out histograms of pairwise gene correlations from a unified result, one tab per chromosome.
 * In each tab every DCPM threshold gets a column holding one histogram per window size, each
 * filtered by that threshold's tester and an operon tester, followed by a cumulative panel over
 * the column's windows. setResult must be called before init, which builds all the charts; run
 * then sizes and shows the frame. main runs init on the calling thread before handing the frame to
 * the event queue.
 */
package org.caldanix.DAG.views;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jfree.data.statistics.HistogramDataset;
import org.caldanix.DAG.decomp.DCPMThresholdTester;
import org.caldanix.DAG.decomp.OperonTester;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.db.beans.Gene;

public class UnifiedCorrelationDistributionFrame extends JFrame implements Runnable {

	public UnifiedCorrelationDistributionFrame() {
		setTitle("Only Operons");
	}
	public void init() throws Exception {
		
		JTabbedPane tabPane = new JTabbedPane();
		for(String chrom : chromosomes) {
			// get a filtered list of genes in the chromosome
			List<Gene> unfiltered = Gene.getGenesOnChromosome(chrom);
			List<String> sequence = new ArrayList<>();
			// Maps sequence names to Gene beans for the operon tester; a repeated name keeps the
			// last gene in the map, while the list keeps both entries.
			HashMap<String,Gene> geneMap = new HashMap<>();
			for(Gene gene : unfiltered) {
				sequence.add(gene.getSequenceName());
				geneMap.put(gene.getSequenceName(),gene);
			}
			OperonTester operonTester = new OperonTester();
			operonTester.setGeneMap(geneMap);
			
			List<String> filtered = result.filterGenesByThreshold(sequence,0.0);
			
			// genes keeps the filtered order, which the correlation panels use to find the partner
			// gene for each correlation slot; the correlation map is computed once per chromosome
			// and shared by every threshold and window.
			String[] genes = filtered.toArray(new String[0]);
			
			//get the pair wise correlations for each gene in the filtered list
			LinkedHashMap<String, double[]> corrMap = result.pairwiseCorrelation(genes);

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
			JScrollPane scroll = new JScrollPane(panel);
			tabPane.add(chrom,scroll);
			for(Double dcpm : dcpms) {
				// One tester per threshold is shared by all window panels in that column.
				DCPMThresholdTester tester = new DCPMThresholdTester();
				tester.setThreshold(dcpm);
				tester.setResult(result);
				// histogram datasets keyed by window size
				HashMap<Object,HistogramDataset> windowMap = new HashMap<>();
				JPanel windowPanel = new JPanel();
				windowPanel.setLayout(new BoxLayout(windowPanel,BoxLayout.Y_AXIS));
				for(Integer window : windows) {
					UnifiedCorrelationDistributionPanel corrPanel 
						= new UnifiedCorrelationDistributionPanel(String.format("%s(%f)_%d", chrom,dcpm,window),genes, corrMap, window);
					corrPanel.addTester(tester);
					corrPanel.addTester(operonTester);
					corrPanel.init();
					windowPanel.add(corrPanel);
					windowMap.put(window, corrPanel.getDataset());
				}
				HistogramCummulativePanel cummPanel = new HistogramCummulativePanel(String.format("%s(%f)",chrom,dcpm),windowMap);
				windowPanel.add(cummPanel);
				panel.add(windowPanel);
			}
		}
		add(tabPane);
		
	}
	@Override
	public void run() {
		setSize(1500, 500);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public void setResult(Object obj) {
		this.result = (UnifiedResult) obj;
	}
	
// Data members
	String[] chromosomes = {"I","II","III","IV","V","X"};
	HashMap<Integer,HashMap<String,HistogramDataset>> datasetMap;
	Integer[] windows = {2,8,200};
	Double[] dcpms = {0.1,0.4,1.0,5.0};
	UnifiedResult result;
	
	public static void main(String[] args) throws Exception {
		UnifiedResult result = new UnifiedResult();
		UnifiedCorrelationDistributionFrame frame = new UnifiedCorrelationDistributionFrame();
		frame.setResult(result);
		frame.init();
		EventQueue.invokeLater(frame);
	}
}
