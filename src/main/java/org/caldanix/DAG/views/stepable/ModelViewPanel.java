/*
 * Abstract chart panel that steps an Algorithm over a Model and redraws it, with subclasses
 * deciding how to draw in displayModel. Both setters must be called before init, which binds the
 * model to the algorithm.
 */
package org.caldanix.DAG.views.stepable;

import org.jfree.chart.ChartPanel;
import org.caldanix.DAG.models.Algorithm;
import org.caldanix.DAG.models.Model;

public abstract class ModelViewPanel extends ChartPanel {

	Algorithm alg;
	Model model;
	
	public ModelViewPanel() {
		super(null);
	}
	
	public abstract void displayModel();
	
	public double getProbability() throws Exception {
		return model.logProb();
	}
	
	/**
	 * Redraws once after all n steps; n of zero or less only redraws.
	 */
	public void step(int n) throws Exception {
		for (int i=0; i < n; i++) {
			alg.step();
		}
		displayModel();
	}
	
	public void init() {
		alg.setModel(model);
		displayModel();
	}
	
	public void setModel(Object obj) {
		model = (Model)obj;
	}

	public void setAlgorithm(Object obj) {
		alg = (Algorithm)obj;
	}

	public Algorithm getAlgorithm() {
		return alg;
	}

	public Model getModel() {
		return model;
	}

}
