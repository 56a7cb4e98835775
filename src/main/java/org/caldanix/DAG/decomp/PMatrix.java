/*
 * Builds, for one experiment, a matrix that maps each sample to a probability distribution over N
 * developmental stages. Each column is a normal curve over the stage times, centred at startTime +
 * growthRate × sampleTime, and normalised to sum to 1. The start time, growth rate and variance
 * are fixed constants when the KDE file has a Mode for them. Otherwise they are sampled parameters
 * with priors. Convolved nodes read single columns through getColumn after each update.
 */
package org.caldanix.DAG.decomp;

import java.io.PrintStream;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Function;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.Parameter;
import org.caldanix.DAG.distributions.Gamma;
import org.caldanix.DAG.distributions.InverseGamma;
import org.caldanix.DAG.distributions.LogNormal;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.DAG.parameters.RandomWalkParameter;
import org.caldanix.DAG.pipeline.Pipeline;
import org.caldanix.RNASeq.PMatrixKdeFile;

/**
 * 
 * Class that defines the P matrix for the convolution model, from a model with zero dispersion
 * 
 *
 */

public class PMatrix extends Function {
	/**
	 * Each of the three parameters follows the same pattern: look up its Mode under the
	 * experiment-specific name, then use a Constant if one is found or a sampled parameter with a
	 * prior if not.
	 */
	public PMatrix(int N, double[] sampleTimes, String experiment, Model model, PMatrixKdeFile file) {
		this(experiment+"_P",model,N,sampleTimes);
		// Stage times are taken from the file, so they must hold at least N entries for update's
		// row loop.
		this.stageTimes = file.getStageTimes(N);
		
        String varName = getStartTimeVariableName(experiment);
        Double v = file.getValue(varName, "Mode");
        if (v == null) {
        	double initStartTime = 30d;
        	this.expStartTime = new RandomWalkParameter(getStartTimeVariableName(experiment), model, 10, initStartTime);
        	((Parameter) this.expStartTime).setPrior(new Gamma(9d,3.3333333333333335));
        } else {
        	this.expStartTime = new Constant(varName,v);
        }
        
        varName = getGrowthRateVariableName(experiment);
        v = file.getValue(varName, "Mode");
        if (v == null) {
        	this.expGrowthRate = new RandomWalkParameter(getGrowthRateVariableName(experiment), model, 0.01,1.0);
        	((Parameter) this.expGrowthRate).setPrior(new LogNormal(0.0,.25));
        } else {
        	this.expGrowthRate = new Constant(varName,v);
        }
        
        varName = getInitialVarianceVariableName(experiment);
        v = file.getValue(varName, "Mode");
        if (v == null) {
         	// The sampled variance starts at 225, the square of 15, and stays non-negative.
         	this.initVariance = new NonNegative(getInitialVarianceVariableName(experiment),model,100.0,(15*15));
        	((NonNegative) this.initVariance).setPrior(new InverseGamma(3.0,3000.0));
        	
        } else {
        	this.initVariance = new Constant(varName,v);
        }
        
        
		// The parents can be added only after all three nodes exist. The first update then fills P
		// before any Convolved child reads it.
		addParents();
		update();
	}
	/**
	 * This constructor sets only the name, N and sample times. The public constructor fills in the
	 * rest.
	 */
	private PMatrix(String name, Model model, int N, double[] sampleTimes) {
		super(name,model);
		this.N = N;
		this.sampleTimes = sampleTimes;
	}


	private void addParents() {
		addParent(this.expGrowthRate);
		addParent(this.expStartTime);
		addParent(this.initVariance);
	}


	/**
	 * P is stored by column: P[c] holds the N stage weights for sample c, and T is the number of
	 * samples. The 1/sqrt(2π) factor is left out because normalisation cancels it.
	 */
	public void update() {

		if (this.canUpdate()) {

			this.T = this.sampleTimes.length;	
			
			// initialize P matrix columns
			this.P = new double[this.T][];
			for (int c=0;c<this.T;c++) {
				this.P[c] = new double[this.N];
			}
			
			// each column is a normal distribution over the stage times,
			// centered on the mean time of the sample
			for (int c=0;c<this.T;c++) {
				double meanTAF = this.getMean(c);
				double variance = this.getVariance(c);
				double sqrtVar = Math.sqrt(variance);
				
				double sum = 0d;
				for (int r=0;r<this.N;r++) {
					// For example, stage times {0,10,20} with mean 10 and variance 100 give raw
					// values 0.607/10, 1/10 and 0.607/10. These normalise to 0.274, 0.452 and
					// 0.274.
					double d = this.stageTimes[r] - meanTAF;
					this.P[c][r] = Math.exp(-0.5 * d * d / variance )/sqrtVar;
					if (Double.isNaN(this.P[c][r])) {
						System.out.println("PMatrixImpl.update: NaN error 1");
						System.out.printf("d=%f,vriance=%f\n",d,variance);
					}
					sum += this.P[c][r];
				}
				// The sum is zero when every exp underflows, for example when the mean lies far
				// from all stage times. The column then falls back to a uniform 1/N in place of
				// 0/0.
				if (sum == 0) {
					double v = 1d/(double)this.N;
					for (int r=0;r<this.N;r++) {
						this.P[c][r] = v;
					}
				} else {
					for (int r=0;r<this.N;r++) {
						this.P[c][r] = this.P[c][r] / sum;
						if (Double.isNaN(this.P[c][r])) {
							System.out.println("PMatrixImpl.update: NaN error 2");
						}
					}
				}
			}
			if (Pipeline.tracing) {
				System.out.printf("PMatrix.update: name=%s\n",getName());
			}
			if (Pipeline.dump) {
				dump(System.out);
			}
			// The value set is the internal array itself, and getColumn also returns internal
			// arrays, so callers must not modify them.
			setValue(P);
		}
	}

	public double[] getColumn(int c) {
		return this.P[c];
	}
	
	/**
	 * Builds a fresh array across all T columns for stage i. update must have run first, or P is
	 * null.
	 */
	public double[] getRow(int i) {
		double[] row = new double[this.T];
		for (int c=0;c<this.T;c++) {
			row[c] = this.P[c][i];
		}
		return row;
	}
	
	public int getColumnCount() {
		return this.T;
	}
	
	/**
	 * For example, start time 30, growth rate 1 and sample time 5 give a mean of 35.
	 */
	public double getMean(int c) {
		return ((Double)this.expStartTime.getValue()).doubleValue() + ((Double)this.expGrowthRate.getValue()).doubleValue()*this.sampleTimes[c];
	}
	
	/**
	 * The variance is the same for every column, because c is ignored.
	 */
	public double getVariance(int c) {
		return ((Double)this.initVariance.getValue()).doubleValue();
	}

	public void dump(PrintStream stream) {
		stream.printf("PMatrix: %s\n", getName());
		stream.printf("startTime: %f\n",(Double) this.expStartTime.getValue());
		stream.printf("growthRate: %f\n",(Double) this.expGrowthRate.getValue());
		stream.printf("initVariance: %f\n",(Double) this.initVariance.getValue());
		// the dispersion rate is not set by this model
		if (this.dispRate != null) {
			stream.printf("dispRate: %f\n",(Double) this.dispRate.getValue());
		}
		stream.printf("SampleTimes: ");
		for (int i=0;i<this.sampleTimes.length;i++) {
			stream.printf("%f,",this.sampleTimes[i]);
		}
		stream.println();
		stream.printf("StageTimes: ");
		for (int i=0;i<this.stageTimes.length;i++) {
			stream.printf("%f,",this.stageTimes[i]);
		}
		stream.println();
		for (int i=0;i<this.T;i++) {
			double meanTAF = getMean(i);
			double variance = getVariance(i);
			stream.printf("Column:%d mean=%f,variance=%f\n",i,meanTAF,variance);
			for (int r=0;r<this.N;r++) {
				stream.printf("%f,",this.P[i][r]);
			}
			stream.println();
		}
	}
	
	/**
	 * These names are used both as lookup keys in the KDE file and as the names of the parameter
	 * nodes, for example GrowthRate_<experiment>.
	 */
	public static String getGrowthRateVariableName(String experiment) {
		return String.format("GrowthRate_%s",experiment);
	}
	public static String getStartTimeVariableName(String experiment) {
		return String.format("StartTime_%s", experiment);
	}
	public static String getInitialVarianceVariableName(String experiment) {
		return String.format("InitialVariance_%s",experiment);
	}
	public static String getDispersionRateVariableName(String experiment) {
		return String.format("DispersionRate_%s",experiment);
	}
	Node expStartTime;
	Node expGrowthRate;
	Node initVariance;
	Node dispRate;
	double stagesStartTime;
	double[] stageTimes;
	double[] sampleTimes;
	int T;
	int N;
	double[][] P = null;
}
