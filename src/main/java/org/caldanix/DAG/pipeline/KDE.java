/*
 * Summarizes each per-variable marginal file in a directory into one CSV row holding its name,
 * mode, mean and the 5%, 50% and 95% quantiles, using SummaryStats with the configured precision
 * and skip. Output goes to <name>.kde, and run() writes nothing unless a marginal directory was
 * set.
 */
package org.caldanix.DAG.pipeline;

import java.io.File;
import java.io.PrintStream;

import org.jdom2.Element;

public class KDE implements Runnable {

	File marginalDir = null;
	File outFile;
	double precision = 0.01;
	int skip = 0;
	
	public KDE() {
		
	}
	
	public KDE(String pipelineName, Element root) {
		String prec = root.getAttributeValue("precision");
		if (prec != null) {
			this.precision = Double.valueOf(prec);
		}
		String sk = root.getAttributeValue("skip");
		if (sk != null) {
			this.skip = Integer.valueOf(sk);
		}
		
		// The Marginals element enables the step. Its "file" attribute names the directory and
		// defaults to <name>.mpd, which is where Demux writes.
		Element margEle = root.getChild("Marginals");
		if (margEle != null) {
			String dirName = margEle.getAttributeValue("file");
			if (dirName == null) {
				dirName = pipelineName+".mpd";
			}
			marginalDir = new File(dirName);
		}
		
		
		outFile = new File(pipelineName+".kde");
	}
	
	@Override
	public void run() {
		try {
			if (marginalDir != null) {
				try (PrintStream stream = new PrintStream(outFile)) {
				stream.println("Name,Mode,Mean,Low,Median,High");
				// In the output these three values fill the Low, Median and High columns, in that
				// order.
				double[] tiles = {0.05, 0.5, 0.95};
				
				File[] files = marginalDir.listFiles();
				for (File file : files) {
					SummaryStats stats = new SummaryStats(file, this.precision, this.skip);
					double[] q = stats.quantiles(tiles);
					double mean = stats.getMean();
					double mode = stats.getMode();
					stream.printf("%s,%f,%f", file.getName(),mode, mean);
					for (int i=0; i<tiles.length; i++) {
						stream.printf(",%f", q[i]);
					}
					stream.println();
				}
				stream.flush();
				}
			}
		} catch (Exception exc) {
			// Failures are printed and not rethrown, so a pipeline that calls this step continues.
			exc.printStackTrace();
		}		
	}
	
	/**
	 * Takes a base name rather than a directory, adding .mpd for input and .kde for output.
	 */
	public void setMarginals(String dir) {
		marginalDir = new File(dir+".mpd");
		outFile = new File(dir+".kde");
	}

}
