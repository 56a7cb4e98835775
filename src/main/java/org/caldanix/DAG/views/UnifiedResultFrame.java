/*
 * Shows a window where each gene selected in a gene table gets one row of charts, with one
 * unified-result chart per study, stacked in a scrolling column beside the table. setGeneTable and
 * setStudies must be called before init, which registers this frame as the table's change
 * listener; run then sizes and shows the frame.
 */
package org.caldanix.DAG.views;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.DAG.decomp.Study;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.RNASeq.TimeWarpedDataSource;

public class UnifiedResultFrame 
	extends JFrame 
	implements Runnable, ChangeListener 
{
	List<Study> studies;
	GeneTablePanel geneTablePanel;
	JPanel centerPanel;
	
	public UnifiedResultFrame() {
		
		
	}
	
	public void init() {
		
		setTitle("Unified RNASeq");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		geneTablePanel.addListener(this);
		
		centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		JScrollPane scroll = new JScrollPane(centerPanel);
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,true, scroll, geneTablePanel.getPanel());
		setContentPane(splitPane);
		
		pack();
		
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Each selection change rebuilds the whole column from scratch; the event source is cast
		// to GeneTablePanel.
		GeneTablePanel panel = (GeneTablePanel)e.getSource();
		String[] genes = panel.getSelectedGenes();
		centerPanel.removeAll();
		
		for (String gene : genes) {
			try {
				JPanel genePanel = new JPanel();
				genePanel.setLayout(new BoxLayout(genePanel,BoxLayout.X_AXIS));
				for (Study study : studies) {
					UnifiedGenePanel unifiedPanel = new UnifiedGenePanel();
					unifiedPanel.setGene(gene);
					UnifiedResult result = study.getUnifiedResult();
					TimeWarpedDataSource source = study.getTimeWarpedDataSource();
					unifiedPanel.setLabel(result.getLabel());
					unifiedPanel.setDataSources(source);
					unifiedPanel.setUnifiedResult(result);
					unifiedPanel.init();
					genePanel.add(unifiedPanel.getPanel());
				}
				centerPanel.add(genePanel);
			}
			catch(Exception exc) {
				exc.printStackTrace();
			}
		}
		
		// validate and repaint are needed for the removed and newly added components to appear.
		validate();
		repaint();
	}

	public void setGeneTable(Object obj) {
		geneTablePanel = (GeneTablePanel)obj;
	}
	
	/**
	 * Accepts either a list of studies or a single Study, which is wrapped in a one-element list.
	 */
	public void setStudies(Object obj) {
		if (obj instanceof List<?>) {
			studies = (List<Study>)obj;
		}
		else {
			studies = new ArrayList<>();
			studies.add((Study)obj);
		}
	}
	
	@Override
	public void run() {
		setSize(500, 500);
		setVisible(true);
	}


}
