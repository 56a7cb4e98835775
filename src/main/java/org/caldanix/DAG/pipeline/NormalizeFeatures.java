/*
 * Rescales the per-stage Mode, Low and High values of each feature in one or more KdeFiles to that
 * feature's observed scale. It uses the mean and standard deviation of all the feature's data from
 * the DataSource and writes one line per feature to outFile. The source, KDE files and output name
 * must all be set, through the constructor or the setters, before run().
 */
package org.caldanix.DAG.pipeline;

import java.io.PrintStream;
import java.util.List;

import org.apache.commons.math3.stat.StatUtils;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;

public class NormalizeFeatures implements Runnable {
	
	DataSource source;
	KdeFile[] kdeFiles;
	String outFile;
	
	public NormalizeFeatures() {
		
	}
	
	public NormalizeFeatures(DataSource source, KdeFile kde, String outFile) throws Exception {
		this.source = source;
		kdeFiles = new KdeFile[1];
		kdeFiles[0] = kde;
		this.outFile = outFile;
	}

	@Override
	public void run() {
		try (PrintStream writer = new PrintStream(outFile)) {
			for (KdeFile kde : kdeFiles) {
				for (String feature : kde.allPrefixes()) {
					double[] stagedMode = kde.getValues(feature, "Mode");
					double[] stagedLow = kde.getValues(feature, "Low");
					double[] stagedHigh = kde.getValues(feature, "High");
					double[] allDCPM = source.allFeatureData(feature);
					double targetMu = StatUtils.mean(allDCPM);
					// StatUtils.variance with a given mean is the bias-corrected sample variance,
					// so the divisor is the count minus one.
					double targetSD = Math.sqrt(StatUtils.variance(allDCPM,targetMu));
					// Utils.normalize returns three rows, one per input series. Each stage is
					// printed as row 1, followed by rows 0 and 2 in parentheses.
					double[][] norm = Utils.normalize(stagedMode,stagedLow,stagedHigh,targetMu,targetSD);
					writer.printf("%s",feature);
					for (int j=0; j<norm[0].length; j++) {
						writer.printf(",%.4f(%.4f:%.4f)",norm[1][j],norm[0][j],norm[2][j]);
					}
					writer.println();
				}
			}	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public void setSource(Object obj) {
		this.source = (DataSource)obj;
	}
	
	/**
	 * Accepts an array, a single KdeFile or a List of them. Any other type leaves kdeFiles as it
	 * was, and a List element of another type throws ClassCastException.
	 */
	public void setKDEFile(Object obj) {
		if (obj instanceof KdeFile[]) {
			kdeFiles = (KdeFile[])obj;
		} else if (obj instanceof KdeFile) {
			kdeFiles = new KdeFile[1];
			kdeFiles[0] = (KdeFile)obj;
		} else if (obj instanceof List) {
			List list = (List) obj;
			kdeFiles = new KdeFile[list.size()];
			int i=0;
			for (Object o : list) {
				kdeFiles[i] = (KdeFile) o;
				i++;
			}
		}
	}
	
	public void setOutFile(Object obj) {
		outFile = (String)obj;
	}
	
	/**
	 * Reads the stage summaries from <name>.kde and writes the result to <name>.norm.
	 */
	public static void main(String[] args) throws Exception {
		Pipeline pipe = new Pipeline(args[0]);
		MCMC mcmc = pipe.getMCMC();
		KdeFile kde = new KdeFile(args[0]+".kde");
		NormalizeFeatures norm = new NormalizeFeatures(mcmc.getDataSource(),kde,args[0]+".norm");
		norm.run();
	}
}
