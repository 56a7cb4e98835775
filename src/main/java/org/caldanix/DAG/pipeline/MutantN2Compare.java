/*
 * Measures, for each gene and each experiment, the root-mean-square difference between the
 * observed feature values of each sample and the unified profile evaluated at that sample's mean
 * stage time from a PMatrix. The data source and P-matrix KDE come from the pipeline's MCMC
 * configuration. One "gene,error" line is written per gene and experiment.
 */
package org.caldanix.DAG.pipeline;

import java.io.PrintStream;
import java.util.Set;

import org.caldanix.DAG.decomp.PMatrix;
import org.caldanix.DAG.decomp.UnifiedResult;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.ExperimentDataSource;
import org.caldanix.RNASeq.PMatrixKdeFile;

public class MutantN2Compare {
	
    public static void main(String[] args) throws Exception {
    	PrintStream stream = System.out;
    	// With a second argument, output goes to that file; otherwise it goes to standard output.
    	if (args.length == 2) {
    		stream = new PrintStream(args[1]);
    	}
    	stream.println("Gene,RMS_Error");
    	
    	UnifiedResult unified = new UnifiedResult();
    	
    	Pipeline pipe = new Pipeline(args[0]);
    	DataSource dataSource = pipe.getMCMC().getDataSource();
    	PMatrixKdeFile kde = pipe.getMCMC().getPKDE();
    	String[] experiments = dataSource.getExperiments();
    	
    	Set<String> genes = unified.getGeneNames();
    	for (String gene : genes) {
    		
    		for (String exp : experiments) {
    			ExperimentDataSource expSource = dataSource.getExperimentSource(exp);
    			double[] sampleTimes = expSource.getTimes();
    			PMatrix pMatrix = new PMatrix(unified.getStageCount(), sampleTimes, exp, null, kde);
    			double[] dcpm = expSource.getFeatureData(gene);
    			double sum = 0;
    			// Genes with no data for an experiment are printed with an error of 0.
    			if (dcpm != null) {
	    			for (int i=0; i<dcpm.length; i++) {
	    				double time = pMatrix.getMean(i);
	    				Double unifiedValue = unified.unifiedValue(gene, time);
	    				double diff = dcpm[i]-unifiedValue;
	    				sum += diff*diff;
	    			}
	    			// Example: differences of 1 and -3 give sqrt((1+9)/2), about 2.236.
	    			sum = Math.sqrt(sum/dcpm.length);
    			}
    			
    			stream.printf("%s,%f\n",gene, sum);
    		}	
   		
    	}
    	

    }

}
