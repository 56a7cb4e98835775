/*
 * Estimates a smoothed density for each column of a CSV of samples, or of every CSV in a
 * directory, and prints per column its name, mode, mean and the 5%, 50% and 95% quantiles. run()
 * loads the columns with readFile() into dataMap, which report() then walks. For each column,
 * kde() builds a Weka KernelEstimator, pdf() turns it into normalised probabilities at the kernel
 * means, and quantiles() accumulates them. Output goes to outFile, or to standard output when none
 * is set.
 */
package org.caldanix.DAG.pipeline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import org.apache.commons.math3.stat.StatUtils;

import weka.estimators.KernelEstimator;

public class MultiKDE implements Runnable {
	
	String inFile;
	String outFile;
	double precision = 0.01;
	int skip = 0;
	/**
	 * Holds the columns of the file being reported, keyed and sorted by header name; each input
	 * file replaces it.
	 */
	TreeMap<String,double[]> dataMap;

	@Override
	public void run() {
		PrintStream stream = System.out;
		try {
			if (outFile != null) {
				stream = new PrintStream(outFile);
			}
			stream.println("Name,Mode,Mean,Low,Median,High");
			File file = new File(inFile);
			double[] tiles = {0.05, 0.5, 0.95};
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					dataMap = MultiKDE.readFile(f, this.skip);
					this.report(stream, this.precision, tiles);
				}
			} else {
				dataMap = MultiKDE.readFile(file, this.skip);
				this.report(stream, this.precision, tiles);
			}
			
			stream.close();
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			if (stream != System.out) {
				stream.close();
			}
		}			
	}
	
	public void report(PrintStream stream, double precision, double[] qTiles) throws Exception {
		for (String name : dataMap.keySet()) {
			double[] data = dataMap.get(name);
			KernelEstimator estimator = this.kde(data, precision);
			PDF pdf = this.pdf(data, estimator);
			double[] quantiles = this.quantiles(pdf, qTiles);
			stream.printf("%s,%f,%f",name,pdf.mode,pdf.mean);
			for (int i=0; i<quantiles.length; i++) {
				stream.printf(",%f", quantiles[i]);
			}
			stream.println();
			stream.flush();
		}
		
	}
	
	/**
	 * The first line is the header. When skip is given, skip-1 data rows are dropped: with skip=3
	 * the first two rows are discarded, and with 0 or 1 none are. Every field must parse as a
	 * double, and a row wider than the header throws. Duplicate header names keep the later
	 * column.
	 */
	public static TreeMap<String,double[]> readFile(File infile, Integer skip) throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(infile));
		String line = reader.readLine();
		String[] names = line.split(",");
		line = reader.readLine();
		
		if (skip != null) {
			for (int i=1; i<skip; i++) {
				line = reader.readLine();
			}
		}
		
		@SuppressWarnings("unchecked")
		ArrayList<Double>[] columns = (ArrayList<Double>[])new ArrayList[names.length];
		for (int i=0; i<columns.length; i++) {
			columns[i] = new ArrayList<Double>();
		}
		try {
		while (line != null) {
			String[] tokens = line.split(",");
			for (int i=0; i<tokens.length; i++) {
				ArrayList<Double> col = columns[i];
				col.add(new Double(tokens[i]));
			}
			line = reader.readLine();
		}
		} finally {
		reader.close();
		}
		
		TreeMap<String,double[]> ret = new TreeMap<>();
		for (int i=0; i<names.length; i++) {
			ArrayList<Double> list = columns[i];
			double[] data = new double[list.size()];
			for (int j=0; j<data.length; j++) {
				data[j] = list.get(j);
			}
			ret.put(names[i], data);
		}
		
		return ret;
	}
	
	private KernelEstimator kde(double[] data, double precision) throws Exception {
		// The precision argument goes straight to the estimator's constructor, and each finite
		// value is added with weight 1.
		KernelEstimator estimator = new KernelEstimator(precision);
		for (int i=0; i<data.length; i++) {
			// KernelEstimator never returns from a NaN value
			if (Double.isFinite(data[i])) {
				estimator.addValue(data[i], 1.0);
			}
		}
		return estimator;
	}
	
	public class PDF {
		double[] x;
		double[] p;
		double mode;
		double mean;
		
		public PDF(double[] x, double[] p, double mode, double mean) {
			this.x = x;
			this.p = p;
			this.mode = mode;
			this.mean = mean;
		}
	}
	
	/**
	 * Evaluates the density at each kernel mean and divides by the total so the values sum to one.
	 * The mode is the kernel mean with the highest normalised value. The mean is the arithmetic
	 * mean of the raw data, not of the density.
	 */
	private PDF pdf(double[] data, KernelEstimator kde) {
		int n = kde.getNumKernels();
		double[] x = kde.getMeans();
		double[] p = new double[n];
		
		double pTotal = 0;
		for (int i=0; i<n; i++) {
			p[i] = kde.getProbability(x[i]);
			pTotal += p[i];
		}
		
		int modeIndex = -1;
		double pMax = 0.0;
		for (int i=0; i<n; i++) {
			p[i] = p[i]/pTotal;
			if (p[i] > pMax) {
				pMax = p[i];
				modeIndex = i;
			}
		}
		
		return new PDF(x,p,x[modeIndex],StatUtils.mean(data));
	}
	
	/**
	 * Walks the kernel means in the order they appear, adding up probability, and records the
	 * first x where the running sum reaches each tile. Example: for x={1,2,3}, p={0.1,0.5,0.4} and
	 * tiles {0.05,0.5,0.95}, the sums 0.1, 0.6 and 1.0 give 1, 2 and 3. qTiles is sorted in place,
	 * so the results follow ascending tile order.
	 */
	public double[] quantiles(PDF pdf, double[] qTiles) {
		double[] x = pdf.x;
		double[] p = pdf.p;
		Arrays.sort(qTiles);
		double[] ret = new double[qTiles.length];
		double sum = 0;
		int tile = 0;
		for (int i=0; i<p.length; i++) {
			sum += p[i];
			// A while loop is used because one large step can pass several tiles at the same x.
			while (sum >= qTiles[tile]) {
				ret[tile] = x[i];
				tile++;
				if (tile == qTiles.length) {
					return ret;
				}
			}
		}
		
		return ret;
	}
	
	public void setInFile(String file) {
		this.inFile = file;
	}
	
	public void setOutFile(String file) {
		this.outFile = file;
	}
	
	public void setPrecision(Double p) {
		this.precision = p;
	}
	
	public void setSkip(Integer s) {
		this.skip = s;
	}
	
	/**
	 * Expects the input path, the output path and skip, in that order. Precision keeps its default
	 * of 0.01.
	 */
	public static void main(String[] args) throws Exception {
		MultiKDE kde = new MultiKDE();
		kde.setInFile(args[0]);
		kde.setOutFile(args[1]);
		kde.setSkip(new Integer(args[2]));
		kde.run();
	}
}
