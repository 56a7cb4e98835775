/*
 * A Swing viewer that lists every entry of a directory as a variable name. The user picks names,
 * sets the first and last iteration, and presses Display. The frame then hands the choice to
 * MultipleVariablesDisplayPanel, which reads either one value file per variable or one
 * multi-variable file each, and repacks itself. main takes the directory and the total iteration
 * count, and any third argument switches to the multi-variable format.
 */
package org.caldanix.DAG.views;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class FullMarginalViewer extends JFrame
{
	/**
	 * Directory whose entries provide both the list names and the data files.
	 */
	String dir;
	JList varJList;
	boolean singleVar;  // true if each variable saved individually.  False if all in one file.
	
	/**
	 * total is only shown: it fills the Last field and the label and is not parsed here.
	 */
	public FullMarginalViewer (String directory, String total, boolean single) {
		dir = directory;
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setTitle(directory);
		getContentPane().setLayout(new BorderLayout());
		singleVar = single;
		
		// variableList returns null when the path is not a directory, and the loop below then
		// throws; in main that exception is caught and printed, and no frame appears.
		String[] vars = variableList(directory);
		DefaultListModel model = new DefaultListModel();
		for (String var : vars) {
			model.addElement(var);
		}
		varJList = new JList(model);
		JScrollPane scroll = new JScrollPane(varJList);
		
		JPanel varPanel = new JPanel();
		varPanel.setLayout(new BoxLayout(varPanel, BoxLayout.Y_AXIS));
		JButton display = new JButton("Display");
		display.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The flag is read when the button is clicked, not when the listener is
					// created.
					displayChoosenVariables(singleVar);
				} catch (Exception exc) {
					exc.printStackTrace();
					// String.valueOf turns a null message, such as that of a NullPointerException,
					// into the text "null".
					JOptionPane.showMessageDialog(FullMarginalViewer.this, String.valueOf(exc.getMessage()),
							"Display", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		varPanel.add(display);
		varPanel.add(scroll);
		add(varPanel, BorderLayout.EAST);
		
		JScrollPane dispscroll = new JScrollPane();
		dispPanel = new MultipleVariablesDisplayPanel();
		dispscroll.setViewportView(dispPanel);
		add(dispscroll, BorderLayout.CENTER);
		
		JPanel rangePanel = new JPanel();
		rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.X_AXIS));
		rangePanel.add(new JLabel("First: "));
		rangePanel.add(firstField);
		rangePanel.add(Box.createHorizontalStrut(50));
		rangePanel.add(new JLabel("Last: "));
		rangePanel.add(lastField);
		lastField.setText(total);
		rangePanel.add(Box.createHorizontalStrut(50));
		rangePanel.add(new JLabel("Total Iterations: " + total));
		add(rangePanel, BorderLayout.NORTH);
		
		this.pack();
	}
	
	// get the list of variables to display.  Display them in one of the possible formats
	private void displayChoosenVariables(boolean single) throws Exception {
		// Names come back in list order; an empty selection leaves the display panel empty.
		List<String> selected = varJList.getSelectedValuesList();
		// Both fields must hold integers. Otherwise NumberFormatException reaches the button
		// listener, which prints it and reports it in a dialog.
		int start = Integer.valueOf(firstField.getText());
		int end = Integer.valueOf(lastField.getText());
		if (single) {
			dispPanel.displayVariables(selected.toArray(new String[0]), dir, start, end);
		} else {
			dispPanel.displayVariablesMultiFormat(selected.toArray(new String[0]), dir, start, end);
		}
		// The frame is repacked so it grows to fit the new charts, then the panel is revalidated
		// and redrawn.
		this.pack();
		dispPanel.validate();
		dispPanel.repaint();
	}
	
	/**
	 * The sort is alphabetical, so "var10" comes before "var2". Subdirectories are listed too.
	 */
	private String[] variableList(String directory) {
		File dirFile = new File(directory);
		if (dirFile.isDirectory()) {
			File[] files = dirFile.listFiles();
			String[] variables = new String[files.length];
			for (int i=0;i<variables.length;i++) {
				variables[i] = files[i].getName();
			}
			
			Arrays.sort(variables);
			return variables;
		}
		return null;
		
	}
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					boolean oneFilePerVariable = true; // default is one file per variable
					// Only the number of arguments matters: "dir 1000 x" selects the
					// multi-variable format.
					if (args.length>2) {
						oneFilePerVariable = false;
					}
					// Fewer than two arguments throw an index exception here, which the catch
					// below prints.
					FullMarginalViewer frame = new FullMarginalViewer(args[0], args[1], oneFilePerVariable);
					frame.setSize(500, 500);
					frame.setVisible(true);
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
	}
	
	MultipleVariablesDisplayPanel dispPanel;
	/**
	 * The first iteration defaults to 0.
	 */
	JTextField firstField = new JTextField("0");
	JTextField lastField = new JTextField();
	
}
