/*
 * Configures and runs the sampling step. It builds a Unification over the data source, the stage
 * count from Config, the two KDE inputs and an optional variable list. It wraps that in a
 * ComponentWise sampler with burn-in and iteration counts, and points the Unification's record
 * stream at <pipe>.jpd. That file is the input Demux later splits.
 */
package org.caldanix.DAG.pipeline;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.caldanix.DAG.decomp.Config;
import org.caldanix.DAG.decomp.Unification;
import org.caldanix.DAG.models.ComponentWise;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.RNASeq.PMatrixKdeFile;

public class MCMC implements Runnable {

	String pipe;
	DataSource source;
	Config config;
	KdeFile zKDE = null;
	PMatrixKdeFile pKDE = null;
	List<String> variableList = null;
	
	/**
	 * This constructor sets no zKDE, so it stays null unless setZ is called before run().
	 */
	public MCMC(String name, DataSource source, Config config, PMatrixKdeFile pKDE, List<String> variableList) {
		this.pipe = name;
		this.config = config;
		this.pKDE = pKDE;
		this.source = source;
		this.variableList = variableList;
	}
	
	public MCMC(String pipeName, Element root) throws Exception {
		pipe = pipeName;
		Element sourceEle = root.getChild("DataSource");
		source = new DataSource(sourceEle);
	
		Element configEle = root.getChild("Config");
		config = new Config(configEle);
		
		Element zEle = root.getChild("ZKDE");
		zKDE = new KdeFile(zEle);
		
		Element pEle = root.getChild("PKDE");
		pKDE = new PMatrixKdeFile(pEle);
		
		// Each line of the optional variables file becomes one entry, including empty lines.
		// Without that file variableList stays null and is passed to Unification as null.
		Element varEle = root.getChild("Variables");
		if (varEle != null) {
			String variablesFile = varEle.getAttributeValue("file");
			if (variablesFile != null) {
				variableList = new ArrayList<>();
				BufferedReader reader = new BufferedReader(new FileReader(variablesFile));
				String line = reader.readLine();
				while (line != null) {
					variableList.add(line);
					line = reader.readLine();
				}
				reader.close();
			}			
		}
	}
	
	@Override
	public void run() {
		try {
			Unification uni = new Unification(config.getNStages(), source, zKDE, pKDE, this.variableList);
			// init() is called before the sampler is built and before the record stream is
			// attached, in the same order as here.
			uni.init();
			ComponentWise algorithm = new ComponentWise(uni);
			algorithm.setBurnIn(config.getBurnIn());
			algorithm.setIterations(config.getIterations());
			PrintStream stream = new PrintStream(pipe+".jpd");
			uni.setRecordStream(stream);
			algorithm.run();
		} catch (Exception exc) {
			// Exceptions are printed, not rethrown, so the caller cannot tell that sampling
			// failed.
			exc.printStackTrace();
		}	
	}
	
	public DataSource getDataSource() {
		return this.source;
	}
	
	public Config getConfig() {
		return this.config;
	}
	
	public PMatrixKdeFile getPKDE() {
		return this.pKDE;
	}
	
	/**
	 * Accepts any object and casts it, so a value that is not a KdeFile fails here with
	 * ClassCastException.
	 */
	public void setZ(Object o) {
		zKDE = (KdeFile)o;
	}

}
