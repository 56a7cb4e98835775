/*
 * Lists every stored change-point run in a single-selection tree, each run node holding its
 * ChangePointRun with one child node per series name. The Display button only notifies listeners,
 * which then call getSelected to learn which node was picked.
 */
package org.caldanix.DAG.changepoints.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.caldanix.DAG.changepoints.ChangePointRun;

public class RunTreePanel extends ChangeNotifier {
	
	JPanel    panel = new JPanel();
	JTree     tree;

	public RunTreePanel() throws Exception {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		List<String> runs = ChangePointRun.allRuns();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("ChangePointRuns");
	    DefaultTreeModel model = new DefaultTreeModel(root);

		for (String run : runs) {
			ChangePointRun cpRun = new ChangePointRun(run);
		    // The tree labels this node with the run's toString.
		    DefaultMutableTreeNode runNode = new DefaultMutableTreeNode(cpRun);
			root.add(runNode);
			for (String series : cpRun.getSeriesList()) {
				DefaultMutableTreeNode seriesNode = new DefaultMutableTreeNode(series);
				runNode.add(seriesNode);
			}
		}
		tree = new JTree(model);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane scroll = new JScrollPane();
		scroll.setViewportView(tree);
		JButton button = new JButton("Display");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				notifyListeners();
			}
			
		});
		panel.add(scroll);
		panel.add(button);
	}
	
	public Object getSelected() {
		// Returns a ChangePointRun for a run node, a series String for a series node, the root
		// label for the root, or null when nothing is selected.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (node != null) {
			return node.getUserObject();
		}
		return null;
	}
	
	public JPanel getPanel() {
		return panel;
	}
}
