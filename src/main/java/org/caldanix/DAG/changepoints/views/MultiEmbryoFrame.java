/*
 * Joins a tree of runs and series with a panel that draws them, plus three display options.
 * Selecting a node in the tree calls stateChanged, which reads the current checkbox states and
 * hands the selection to the main panel, then re-lays it out and repaints it. The checkboxes have
 * no listeners of their own, so changing one takes effect only on the next tree selection.
 */
package org.caldanix.DAG.changepoints.views;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.caldanix.DAG.changepoints.ChangePointRun;

public class MultiEmbryoFrame extends JFrame implements ChangeListener
{
	RunTreePanel runTree;
	MultipleRunSeriesPanel mainPanel;
	public MultiEmbryoFrame() throws Exception
	{
		Container content = this.getContentPane();
		content.setLayout(new BorderLayout());
		
		runTree = new RunTreePanel();
		// The frame listens to the tree, so every selection change comes back through
		// stateChanged.
		runTree.addListener(this);
		content.add(runTree.getPanel(), BorderLayout.WEST);
		
		mainPanel = new MultipleRunSeriesPanel();
		content.add(mainPanel, BorderLayout.CENTER);
		
		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.X_AXIS));
		logSpaceBox = new JCheckBox("Display in log space");
		logSpaceBox.setSelected(true);
		boxPanel.add(logSpaceBox);
		fixedScaleBox = new JCheckBox("Fixed Scale");
		fixedScaleBox.setSelected(true);
		boxPanel.add(Box.createHorizontalStrut(30));
		boxPanel.add(fixedScaleBox);
		filterOnsetsBox = new JCheckBox("Onsets only");
		filterOnsetsBox.setSelected(true);
		boxPanel.add(Box.createHorizontalStrut(30));
		boxPanel.add(filterOnsetsBox);
		content.add(boxPanel,BorderLayout.NORTH);
		this.pack();
	}
	
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					MultiEmbryoFrame frame = new MultiEmbryoFrame();
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.setSize(1000, 500);
					frame.setVisible(true);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}
		});
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		Object selected = runTree.getSelected();
		try
		{
			// Anything other than a run is cast to a String series name, which fails if the tree
			// yields another type; the onsets filter is passed only for runs.
			if (selected instanceof ChangePointRun)
			{
				mainPanel.useRun((ChangePointRun)selected, logSpaceBox.isSelected(), fixedScaleBox.isSelected(), filterOnsetsBox.isSelected());
				// validate lays out the panel's new contents before repaint redraws them.
				mainPanel.validate();
				mainPanel.repaint();
			}
			else
			{
				mainPanel.useSeries((String)selected, logSpaceBox.isSelected(),fixedScaleBox.isSelected());
				mainPanel.validate();
				mainPanel.repaint();				
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
	}
	
	JCheckBox fixedScaleBox;
	JCheckBox logSpaceBox;
	JCheckBox filterOnsetsBox;
}
