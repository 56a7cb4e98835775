/*
 * Replaces its contents with a vertical stack of SingleVariableDisplayPanel charts for the chosen
 * variable files. A file either holds one value per line or is parsed by MultiVariableFormat into
 * several named series, each with its own chart. The caller revalidates and repaints after each
 * call.
 */
package org.caldanix.DAG.views;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.caldanix.demux.MultiVariableFormat;

public class MultipleVariablesDisplayPanel extends JPanel
{

	
	public void displayVariablesMultiFormat(String[] vars, String directory, int start, int end) throws Exception {
		// Clears the previous display so repeated clicks do not stack charts.
		removeAll();
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		for (String var : vars) {
			File file = new File(directory, var);
			TreeMap<String, double[]> map =  MultiVariableFormat.readFile(file, start);
		
			// TreeMap keys give one chart per series, ordered by name.
			for (String name : map.keySet()) {
				double[] vals = map.get(name);
				SingleVariableDisplayPanel single = new SingleVariableDisplayPanel(name, vals, start, end);
				
				mainPanel.add(single);
			}
		}
		add(mainPanel);
	}
	
	public void displayVariables(String[] vars, String directory, int start, int end) throws Exception {
		removeAll();
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		for (String var : vars) {
			ArrayList<String> valuesList = readSingleVariableFile(directory, var);
			
			// The raw lines go in unparsed, together with the iteration range.
			SingleVariableDisplayPanel single = new SingleVariableDisplayPanel(var, valuesList, start, end);
			mainPanel.add(single);
		}
		add(mainPanel);
	}
	
	/**
	 * Each line, empty lines included, becomes one entry in file order.
	 */
	private ArrayList<String> readSingleVariableFile(String directory, String var) throws Exception {
		ArrayList<String> valuesList = new ArrayList<String>();
		File file = new File(directory, var);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String value = reader.readLine();
		while (value != null) {
			valuesList.add(value);
			value = reader.readLine();
		}
		reader.close();
		return valuesList;
		
	}
	
}
