/*
 * Stacks a ModelViewPanel above a row holding a Step button and an iterations field, so each click
 * runs that many algorithm steps. setModelViewPanel must be called before init.
 */
package org.caldanix.DAG.views.stepable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SteppablePanel extends JPanel {

	JTextField iterField;
	
	ModelViewPanel modelView;

	public SteppablePanel() {


	}

	public void init() {
		
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(modelView);
		Box stepPanel = Box.createHorizontalBox();
		JButton stepButton = new JButton("Step");
		stepButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				int n;
				// Text that is not an integer throws here and is caught below, so no steps run.
				try {
					n = Integer.valueOf(iterField.getText());
					modelView.step(n);
				}
				catch(Exception exc) {
					exc.printStackTrace();
				}
			}
		});
		stepPanel.add(stepButton);
		stepPanel.add(Box.createHorizontalStrut(30));
		stepPanel.add(new JLabel("Iterations: "));
		// Starts at 1 so a click steps once unless the user changes it.
		iterField = new JTextField("1");
		stepPanel.add(iterField);
		add(stepPanel);
		
	}

	public void setModelViewPanel(Object obj) {
		modelView = (ModelViewPanel)obj;
	}
	
}
