/*
 * Loads per-gene profiles from a comma-separated result file into a name-sorted map from gene to
 * one value per stage, with negative values clamped to zero, plus optional per-experiment sample
 * and time lists from a second file. Stage times come either from an array given to
 * setUnifiedTimes or from an evenly spaced grid built from the increment and an optional first
 * time. With those times, unifiedValue interpolates a gene at any time or mixes its stages by
 * weights, and the rmsError methods compare that against each experiment's measured data, leaving
 * the sample count for getN. The class also builds triangular tables of Spearman correlations
 * between genes and filters genes that reach a threshold at some stage.
 */
package org.caldanix.DAG.decomp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.math3.stat.correlation.SpearmansCorrelation;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.ExperimentDataSource;
import org.caldanix.RNASeq.PMatrixKdeFile;

public class UnifiedResult {

	/**
	 * Number of samples used by the last rmsError or rmsErrorNoTimeWarping call; each of those
	 * resets it to zero first, so getN must be read before the next such call.
	 */
	int n;
	/**
	 * Spacing of the generated stage-time grid; stays 0.0 after the one-argument constructor.
	 */
	double timeInc;
	public UnifiedResult() throws Exception {
		this("/net/labstore/vol2/home/analyst/Unification/DAG/AllGenes.norm", null, "46.6491653", new Double(38.144));
	}
	/**
	 * Reads only the result file: timeInc stays zero and no experiment lists exist, so stage times
	 * should come from setUnifiedTimes.
	 */
	public UnifiedResult(String resultFile) throws Exception {
		
		readResultFile(resultFile);
	}
	
	public UnifiedResult(String resultFile, String timesFile, String inc, Double firstTime) throws Exception{
		this(resultFile, timesFile, inc);
		// Set after delegation returns; getUnifiedTimes builds the grid on demand, so this still
		// takes effect.
		this.firstTime = firstTime;
	}
	
	public UnifiedResult(String resultFile, String timesFile, String inc) throws Exception{
		// Parsed as a decimal before any file is opened, so a malformed increment throws
		// NumberFormatException without reading anything.
		this.timeInc = Double.valueOf(inc);
		readResultFile(resultFile);
		if ( timesFile != null){
			BufferedReader reader = new BufferedReader(new FileReader(timesFile));
			try {
			// Each line is experiment,sample,time; rows of one experiment append in file order, so
			// its sample and time lists stay index-aligned.
			for (String line=reader.readLine(); line!=null; line=reader.readLine()){
				String[] tokens = line.split(",");
				List<Integer> samples = samplesMap.get(tokens[0]);
				List<Double> times = timesMap.get(tokens[0]);
				// Both lists are created together the first time an experiment appears, so a
				// missing sample list implies a missing time list.
				if ( samples == null ){
					samples = new ArrayList<>();
					times = new ArrayList<>();
					samplesMap.put(tokens[0], samples);
					timesMap.put(tokens[0], times);
				}
				samples.add(new Integer(tokens[1]));
				times.add(new Double(tokens[2]));
			}
			} finally {
			reader.close();
			}
		}
	}
	
	// the first line decides the format: values followed by a parenthesised suffix, or plain values
	public void readResultFile(String resultFile) throws Exception{
		this.resultFile = resultFile;
		BufferedReader reader = new BufferedReader(new FileReader(resultFile));
		try {
		String line = reader.readLine();
		// The first line is only inspected; the chosen reader reopens the file from the start and
		// parses that line as data too. An empty file gives a null line and throws
		// NullPointerException here.
		if ( line.contains("(")){
			readResultFileComplexFormat();
		}else{
			readResultFileSimpleFormat();
		}
		} finally {
		reader.close();
		}
	}
	public void readResultFileComplexFormat() throws Exception{
		BufferedReader reader = new BufferedReader(new FileReader(this.resultFile));
		try {
		for (String line=reader.readLine(); line != null; line=reader.readLine()){
			String[] tokens = line.split(",");
			// Column 0 is the gene name and every later column is one stage value, so a row with k
			// commas yields k values.
			double[] data = new double[tokens.length-1];
			for (int i=0; i<data.length; i++){
				String v = tokens[i+1];
				// Only the text before '(' is parsed, e.g. "2.5(0.3)" gives 2.5; a cell without
				// '(' gives index -1 and substring throws.
				int index = v.indexOf('(');
				data[i] = Double.valueOf(v.substring(0,  index));
				if ( data[i] < 0 ) data[i] = 0.0;
			}
			// A repeated gene name replaces the earlier row.
			this.map.put(tokens[0],  data);
		}
		} finally {
		reader.close();
		}
	}
	public void readResultFileSimpleFormat() throws Exception {
		BufferedReader reader = new BufferedReader(new FileReader(resultFile));
		try {
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] tokens = line.split(",");
			double[] data = new double[tokens.length - 1];
			for (int i = 0; i < data.length; i++) {
				String v = tokens[i + 1];
				data[i] = Double.valueOf(v);
				if (data[i] < 0)
					data[i] = 0.0;
			}
			this.map.put(tokens[0], data);
		}
		} finally {
		reader.close();
		}
	}
	
	public Set<String> getGeneNames(){
		return this.map.keySet();
	}
	
	/**
	 * Walks the TreeMap in ascending name order, so position i matches the i-th name of
	 * getGeneNames; every gene needs more than stage values or the access throws.
	 */
	public double[] getStageData(int stage){
		double[] ret = new double[this.map.size()];
		int i=0;
		for ( Map.Entry<String,double[]> entry : this.map.entrySet()){
			double[] data = entry.getValue();
			ret[i] = data[stage];
			i++;
		}
		return ret;
	}
	
	/**
	 * Keeps the caller's order; an unknown gene makes getGeneData return null and the indexing
	 * throws NullPointerException.
	 */
	public double[] getStageData(String[] genes, int stage){
		double[] ret = new double[genes.length];
		for ( int i=0; i<ret.length; i++){
			ret[i] = this.getGeneData(genes[i])[stage];
		}
		return ret;
	}
	
	public double[] getGeneData(String gene){
		return this.map.get(gene);
	}
	
	/**
	 * Throws NullPointerException for an experiment absent from the times file, or when no times
	 * file was read.
	 */
	public double[] getTimes(String exp){
		List<Double> timesList = this.timesMap.get(exp);
		double[] ret = new double[timesList.size()];
		for ( int i=0; i<ret.length; i++){
			ret[i] = timesList.get(i);
		}
		return ret;
	}
	
	public Set<String> getExperiments(){
		return this.samplesMap.keySet();
	}
	
	public int[] getSamples(String exp){
		List<Integer> samplesList = this.samplesMap.get(exp);
		int[] ret = new int[samplesList.size()];
		for (int i=0; i<ret.length; i++){
			ret[i] = samplesList.get(i);
		}
		return ret;
	}
	
	/**
	 * Time of stage 0 for the generated grid; when null the grid starts at timeInc.
	 */
	Double firstTime = null;
	/**
	 * An array from setUnifiedTimes is returned as is; otherwise one time per value of the
	 * alphabetically first gene is built on each call, e.g. timeInc 2.0, no firstTime and 4 stages
	 * give 2, 4, 6, 8. An empty map makes firstKey throw.
	 */
	public double[] getUnifiedTimes(){
		if ( this.unifiedTimes != null) return this.unifiedTimes;
		double[] data = this.map.get(this.map.firstKey());
		double[] ret = new double[data.length];
		if ( this.firstTime == null){
			ret[0] = this.timeInc;
		}else{
			ret[0] = this.firstTime;
		}
		for (int i=1; i<ret.length; i++){
			ret[i] = ret[i-1]+this.timeInc;
		}
		return ret;
	}
	
	public void setUnifiedTimes(double[] unifiedTimes){
		this.unifiedTimes = unifiedTimes;
	}
	
	public int getStageCount(){
		return this.getUnifiedTimes().length;
	}
	
	public double getTimeInc(){
		return timeInc;
	}
	
	// linear interpolation between the stage times bracketing the given time
	public Double unifiedValue(String gene, double time){
		Double ret = null;
		double[] t = this.getUnifiedTimes();
		// Times after the last stage return null at once; times before the first stage match no
		// bracket below and also return null.
		if ( time > t[t.length-1]){
			return ret;
		}
		for (int i=0; i<t.length-1; i++){
			// At an interior stage time two brackets match and the later one wins, both giving
			// that stage's value. Example: t = {2,4}, d = {1,3}, time 3 gives 1 + 1*2/2 = 2.
			if (t[i] <= time && time <= t[i+1]){
				double[] d = this.getGeneData(gene);
				ret = d[i]+(time-t[i]) * (d[i+1]-d[i])/(t[i+1]-t[i]);
			}
		}
		return ret;
	}
	
	/**
	 * Weighted sum of the gene's stage values; fractions needs at least as many entries as the
	 * gene has stages, e.g. values {1,3} with fractions {0.25,0.75} give 2.5.
	 */
	public double unifiedValue(String gene, double[] fractions){
		double ret = 0;
		double[] d = this.getGeneData(gene);
		for (int i=0; i<d.length; i++){
			ret += fractions[i] * d[i];
		}
		return ret;
	}
	
	public double rmsError(DataSource source, PMatrixKdeFile kde) throws Exception{
		this.n=0;
		double e = 0;
		String[] experiments = source.getExperiments();
		for (String experiment:experiments){
			ExperimentDataSource expSource = source.getExperimentSource(experiment);
			// Each sample time is replaced by its warped time from the KDE file before
			// interpolation on the unified axis.
			double[] sampleTimes = expSource.getTimes();
			for (int i=0; i<sampleTimes.length; i++){
				sampleTimes[i] = kde.warpTime(experiment, sampleTimes[i]);
			}
			for ( String gene : this.getGeneNames()){
				double[] dcpm = expSource.getFeatureData(gene);
				for ( int i=0; i<dcpm.length; i++){
					try{
						// A time outside the stage range yields null, unboxing it throws, and the
						// catch leaves that sample out of both e and n.
						double d = dcpm[i] - this.unifiedValue(gene, sampleTimes[i]);
						e += d*d;
						n++;
					}catch( Exception exc){
					}
				}
			}
		}
		// With no counted samples this is 0/0 and gives NaN.
		return Math.sqrt(e/n);
	}
	
	public double rmsErrorNoTimeWarping(DataSource source, PMatrixKdeFile kde) throws Exception {
		this.n=0;
		double e = 0;
		String[] experiments = source.getExperiments();
		for(String experiment:experiments){
			ExperimentDataSource expSource = source.getExperimentSource(experiment);
			double[] sampleTimes = expSource.getTimes();
			// Instead of warping times, sample i is matched with column i of a PMatrix for this
			// experiment, whose entries serve as the stage weights in unifiedValue.
			PMatrix P = new PMatrix(17, sampleTimes, experiment, null, kde);
			for (String gene : this.getGeneNames() ){
				double[] dcpm = expSource.getFeatureData(gene);
				for (int i=0; i<dcpm.length; i++){
					try{
						double[] f = P.getColumn(i);
						double d = dcpm[i] - this.unifiedValue(gene,f);
						e += d*d;
						n++;
					}catch( Exception exc){
					}
				}
			}
		}
		return Math.sqrt(e/n);
	}
	
	/**
	 * Same measure restricted to one gene, so n counts only that gene's samples.
	 */
	public double rmsErrorNoTimeWarping(String gene, DataSource source, PMatrixKdeFile kde) throws Exception {
		this.n=0;
		double e = 0;
		String[] experiments = source.getExperiments();
		for(String experiment:experiments){
			ExperimentDataSource expSource = source.getExperimentSource(experiment);
			double[] sampleTimes = expSource.getTimes();
			PMatrix P = new PMatrix(17, sampleTimes, experiment, null, kde);
			double[] dcpm = expSource.getFeatureData(gene);
			for (int i=0; i<dcpm.length; i++){
				try{
					double[] f = P.getColumn(i);
					double d = dcpm[i] - this.unifiedValue(gene,f);
					e += d*d;
					n++;
				}catch( Exception exc){
				}
			}
		}
		return Math.sqrt(e/n);
	}
	public int getN(){
		return this.n;
	}
	
	/**
	 * Row for genes[i] holds its Spearman correlation with each of genes[0..i-1], so genes[0] gets
	 * no row; three genes give rows of length 1 and 2. Missing profiles give NaN, and rows keep
	 * input order.
	 */
	public LinkedHashMap<String,double[]> pairwiseCorrelation(String[] genes){
		SpearmansCorrelation spear = new SpearmansCorrelation();
		LinkedHashMap<String, double[]> ret = new LinkedHashMap<>();
		for (int i=1; i<genes.length; i++){
			String gene = genes[i];
			double[] geneData = this.map.get(gene);
			double[] corrs = new double[i];
			for ( int j=0; j<i; j++){
				String other = genes[j];
				double[] otherData = this.map.get(other);
				if ( geneData != null && otherData != null){
					corrs[j] = spear.correlation(geneData, otherData);
				}else{
					corrs[j] = Double.NaN;
				}
			}
			ret.put(gene, corrs);
		}
		return ret;
	}
	
	/**
	 * Keeps each gene with at least one stage value at or above threshold, in the set's iteration
	 * order; unknown genes are skipped.
	 */
	public List<String> filterGenesByThreshold(Set<String> genes, double threshold){
		ArrayList<String> ret = new ArrayList<>();
		for ( String gene : genes){
			double[] z = this.getGeneData(gene);
			if ( z != null ){
				for ( int i=0; i<z.length; i++){
					if ( z[i] >= threshold ){
						ret.add(gene);
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same triangular layout as the array variant, but rows go into a HashMap so their order is
	 * not kept, and profiles reach the correlation without a null check.
	 */
	public Map<String,double[]> pairwiseCorrelation(List<String> genes){
		SpearmansCorrelation spear = new SpearmansCorrelation();
		HashMap<String, double[]> ret = new HashMap<>();
		for (int i=1; i<genes.size(); i++){
			String gene = genes.get(i);
			double[] geneData = this.map.get(gene);
			double[] corrs = new double[i];
			for ( int j=0; j<i; j++){
				String other = genes.get(j);
				double[] otherData = this.map.get(other);
				corrs[j] = spear.correlation(geneData, otherData);
			}
			ret.put(gene, corrs);
		}
		
		return ret;
	}
	
	/**
	 * Result follows list order, and a qualifying gene listed twice is added twice.
	 */
	public List<String> filterGenesByThreshold(List<String> genes, double threshold){
		ArrayList<String> ret = new ArrayList<>();
		for ( String gene : genes){
			double[] z = this.getGeneData(gene);
			if ( z != null ){
				for ( int i=0; i<z.length; i++){
					if ( z[i] >= threshold ){
						ret.add(gene);
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * For each of five configurations, loads a result file and its KDE file, replaces the stage
	 * times with times taken from the KDE file, and writes warped and unwarped RMS errors with
	 * their sample counts as one CSV row to the file named by args[0].
	 */
	public static void main (String [] args) throws Exception {
		
		String descr[] = {"FixedTimeInc", "VarTimeInc", "DAG", "PCA_All", "PCA_Steep"};
		String unifiedFiles[] = 
			{"/net/labstore/vol2/home/analyst/Unification/TAF/Genes/NormalizeAllGenes.out",
			 "/net/labstore/vol2/home/analyst/Unification/Inc/Genes/AllGenes.out",
			 "/net/labstore/vol2/home/analyst/Unification/DAG/AllGenes.norm",
			 "/net/labstore/vol2/home/analyst/Unification/PCA/AllGenes.out",
			 "/net/labstore/vol2/home/analyst/SteepGenes/AllGenes.norm",
			};
		
		String[] pKDEFiles = 
			{"/net/labstore/vol2/home/analyst/Unification/TAF/Training/DataSourceJuly2013Stages40TrainingWithTimeInc.kde",
			 "/net/labstore/vol2/home/analyst/Unification/Inc/Training/FullDataGenesGreaterThan2Training.kde",
			 "/net/labstore/vol2/home/analyst/Unification/DAG/GeneTraining.kde",
			 "/net/labstore/vol2/home/analyst/Unification/PCA/TrainingSave/PCA_TrainingComplete.kde",
			 "/net/labstore/vol2/home/analyst/SteepGenes/TrainingComplete.kde",
			 };
		
		
		
		String dataSourceXML = "/net/labstore/vol2/home/analyst/Unification/Inc/Training/FullData.xml";
		
		PrintWriter writer = new PrintWriter(args[0]);
		writer.print("Descr,warp,n,no_warp,n_nowarp\n");
		
		for ( int i=0; i<descr.length; i++){
			DataSource source = new DataSource(dataSourceXML);
			UnifiedResult result = new UnifiedResult(unifiedFiles[i]);
			PMatrixKdeFile pKdeFile = new PMatrixKdeFile(pKDEFiles[i]);
			double[] pseudoTimes = pKdeFile.getStageTimes(17);
			result.setUnifiedTimes(pseudoTimes);
			double error = result.rmsError(source, pKdeFile);
			// Read right away because the next error call resets n.
			int n = result.getN();
			double noWarpError = result.rmsErrorNoTimeWarping(source, pKdeFile);
			int n_nowarp = result.getN();
			
			writer.printf("%s,%f,%d,%f,%d\n", descr[i],error, n, noWarpError, n_nowarp);
			// Flushing after each row keeps finished rows in the file if a later configuration
			// throws.
			writer.flush();
		}
		writer.close();
	}
	
	/**
	 * The result file's name without its directory.
	 */
	public String getLabel(){
		return new File(resultFile).getName();
	}
	
	/**
	 * Gene name to stage values; sorting by name gives getStageData and getGeneNames one shared
	 * order.
	 */
	TreeMap<String,double[]> map = new TreeMap<>();
	/**
	 * Experiment name to sample numbers; timesMap holds the matching times at the same indices.
	 */
	HashMap<String,List<Integer>> samplesMap = new HashMap<>();
	HashMap<String,List<Double>> timesMap = new HashMap<>();
	double[] unifiedTimes;
	String resultFile;
}
