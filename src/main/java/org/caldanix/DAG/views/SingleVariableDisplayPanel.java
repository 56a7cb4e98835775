/*
 * Shows one sampled variable as a histogram beside an iteration trace of the values in rows start
 * to end. Both constructors copy or parse the values, fill the shared label map on first use and
 * then build the two panels. The label shown is looked up from the prefix of the variable name.
 */
package org.caldanix.DAG.views;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class SingleVariableDisplayPanel extends JPanel {
	double[] values;
	static HashMap<String,String> labelMap;
	public SingleVariableDisplayPanel(String var,double[] vals,int start, int end) throws Exception 
	{
		// vals begins at row start (MultiVariableFormat.readFile); rows [start, end) are kept.
		values = new double[end-start];
		// end must not be below start, or the array size is negative; vals must hold at least
		// end-start entries.
		System.arraycopy(vals, 0, values, 0, end-start);
		makeMap();
		makePanel(var,start);
	}
	
	//maps variable name prefixes to readable plot labels
	private void makeMap() 
	{
		if (labelMap == null) {
			labelMap = new HashMap<String,String>();
			labelMap.put("StartTime", "Developmental Time of Zero Time Sample");
			labelMap.put("DispersionRate", "Increase in Stage Distribution Variance");
			labelMap.put("GrowthRate", "Ratio of Developmental to Sample Time");
			labelMap.put("InitialVariance", "Initial Stage Distribution Variance");
		}
	
	
	}
	
	public SingleVariableDisplayPanel(String var,ArrayList<String> valuesList,int start, int end) throws Exception
	{
		makeMap();
		values = new double[end-start];
		for(int i = start; i < end; i++)
		{
			// Each string is parsed with Double.valueOf, so a non-numeric entry throws
			// NumberFormatException.
			values[i-start] = Double.valueOf(valuesList.get(i));
		}
		makePanel(var,start);
	}
	
	private final void makePanel(String var, int start)
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		//get the "label" of a values entry (Ex. StartTime_Mean -> Developmental Time of Zero Time Sample)
		String label = variableConversion(var);
		
		HistogramPanel histPanel = new HistogramPanel(label, values);
		IterationPanel iterPanel = new IterationPanel(label, values, start);
		
		add(histPanel);
		add(iterPanel);
	}
	
	/**
	 * Uses the part before the first underscore, so GrowthRate_Mean gets the GrowthRate label, and
	 * an unknown prefix returns the whole name. Relies on a constructor having filled labelMap.
	 */
	static String variableConversion(String var) {
		String[] tokens = var.split("_");
		String label = labelMap.get(tokens[0]);
		
		if (label == null) {
			return var;
		}
		else {
			return label;
		}
	}
}
