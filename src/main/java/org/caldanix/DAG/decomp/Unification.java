/*
 * Assembles the model graph. One shared ZMatrix holds the stage profiles. Then, for each
 * experiment in the data source, a PMatrix built from that experiment's sample times is linked
 * with Z through an XMatrix. N, source and both KDE files must be set, through the constructor or
 * the setters, before init runs.
 */
package org.caldanix.DAG.decomp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.LogNonNegative;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.RNASeq.PMatrixKdeFile;

public class Unification extends Model {
	public Unification() {
		super();
	}
	public Unification(int N, DataSource source, KdeFile zKdeFile, PMatrixKdeFile pKdeFile, List<String> variableList) throws Exception {
		super();
		
		this.N = N;
		this.source = source;
		this.pKdeFile = pKdeFile;
		this.zKdeFile = zKdeFile;
		this.variableList = variableList;
	}
	
	public void init() throws Exception {
		// Z is built once and passed to every XMatrix, so all experiments share the same stage
		// profiles.
		ZMatrix Z = new ZMatrix(this.N,this.source, this, this.zKdeFile);
		
		this.source.getFeatures();
		// A single sigmaMap is shared by every XMatrix created in the loop below.
		HashMap<String,LogNonNegative> sigmaMap = new HashMap<String,LogNonNegative>();
		
		String[] experiments = this.source.getExperiments();
		for (String experiment : experiments) {
			double[] sampleTimes = this.source.getExperimentSource(experiment).getTimes();
			PMatrix P = new PMatrix(this.N, sampleTimes,experiment,this,this.pKdeFile);
			
			new XMatrix(experiment, this.source, Z, P, sigmaMap, this);
		}
		// The report parameters are set before super.init, and both run only after every node
		// exists. variableList stays null when no report file or list was supplied.
		this.setReportParams(this.variableList);
		super.init();
	}
	public void setN(Object n) {
		this.N = ((Integer)n).intValue();
	}
	public void setSource(Object src) {
		this.source = (DataSource) src;
	}
	public void setZKDE(Object zKDE) {
		this.zKdeFile = (KdeFile) zKDE;
	}
	public void setPKDE(Object pKde) {
		this.pKdeFile = (PMatrixKdeFile) pKde;
	}
	/**
	 * PrintStream creates the named file, or truncates it if it exists.
	 */
	public void setOutputFile(String outFile) throws Exception {
		this.setStream(new PrintStream(outFile));
	}
	/**
	 * Each line of the file, read unchanged, becomes one reported variable name.
	 */
	public void setReportParametersFile(String file) throws Exception {
		this.variableList = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line;
		for (line=reader.readLine();line != null;line=reader.readLine()) {
			this.variableList.add(line);
		}
		reader.close();
	}
	int N;
	DataSource source;
	KdeFile zKdeFile;
	PMatrixKdeFile pKdeFile;
	List<String> variableList;
}
