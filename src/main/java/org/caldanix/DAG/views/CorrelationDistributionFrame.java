/*
 * Builds a tabbed window of Spearman correlation histograms, one tab per chromosome in the fixed
 * list. Callers set result, windows and testers through the Object-typed setters, call init to
 * compute and lay out the charts, then call run to size and show the frame. For each chromosome,
 * init correlates every feature with every feature sorted before it. It then lays out one column
 * per tester, each holding one panel per window, and every panel shares the same correlation map.
 */
package org.caldanix.DAG.views;

import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;
import org.caldanix.db.beans.ChromosomeFeatures;
import org.caldanix.db.beans.FeatureTester;

public class CorrelationDistributionFrame extends JFrame implements Runnable
{
    public void init() throws Exception {
    	SpearmansCorrelation spear = new SpearmansCorrelation();
    	JTabbedPane tabPane = new JTabbedPane();
    	for (String chrom : chromosomes) {
    		List<String> features = result.getSortedFeatures(chrom);

    		// correlation of each feature with every feature sorted before it
    		LinkedHashMap<String, double[]> corrMap = new LinkedHashMap<String, double[]>();
    		// Starts at 1 because the first feature has nothing before it. The feature at position
    		// 3 gets an array of length 3 against positions 0, 1 and 2, so N features give N-1 map
    		// entries.
    		for (int i=1;i<features.size();i++) {
    			String feature = features.get(i);
    			double[] data = result.getFeatureData(feature);
    			double[] corrs = new double[i];
    			for (int j=0;j<i;j++) {
    				String other = features.get(j);
    				double[] otherData = result.getFeatureData(other);
    				corrs[j] = spear.correlation(data, otherData);
    			}
    			// Map order follows the sorted feature order, and corrs[j] lines up with
    			// features.get(j), which the panels rely on when they map an index back to a
    			// feature.
    			corrMap.put(feature, corrs);
    		}
    		
    		JPanel panel = new JPanel();
    		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    		JScrollPane scroll = new JScrollPane(panel);
    		tabPane.add(chrom, scroll);
    		
    		for (FeatureTester tester : testers) {
    			JPanel windowPanel = new JPanel();
        		windowPanel.setLayout(new BoxLayout(windowPanel, BoxLayout.Y_AXIS));
    			for (Integer window : windows) {
    				// The title joins chromosome, tester label and window size, so chromosome II
    				// with window 5 ends in "_5".
    				CorrelationDistributionPanel corrPanel = new CorrelationDistributionPanel(String.format("%s_%s_%d", chrom, tester.getLabel(), window), features, result, corrMap, window);
    				corrPanel.addTester(tester);
    				corrPanel.init();
    				windowPanel.add(corrPanel);
    			}
    			panel.add(windowPanel );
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
    	result = (ChromosomeFeatures)obj;
    }
    
    public void setFrameTitle(Object obj) {
    	this.setTitle((String)obj);
    }
    
    public void setWindows(Object obj) {
    	String s = (String)obj;
    	// Each separator is one comma, tab or space character, so "2,5,10" gives the windows 2, 5
    	// and 10.
    	String[] tokens = s.split(",|\t| ");
    	windows = new Integer[tokens.length];
    	for (int i=0;i<tokens.length;i++) {
    		windows[i] = new Integer(tokens[i]);
    	}
    }
    
    public void setTesters(Object obj) {
    	if (obj instanceof List) {
    		// A non-List argument leaves testers as it was.
    		testers = (List)obj;
    	}
    }

    
    /**
     * Static, so every frame builds tabs for the same chromosome names.
     */
    public static String[] chromosomes = {"I", "II", "III", "IV", "V", "X"};
    Integer[] windows;
    List<FeatureTester> testers;
    ChromosomeFeatures result;
	
}
