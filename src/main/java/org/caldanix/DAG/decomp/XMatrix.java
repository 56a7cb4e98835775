/*
 * Builds the observed-data layer of a model graph for one experiment. Each measured value of each
 * feature becomes a Data node whose mean is a Convolved node combining that feature's Z stage
 * nodes with column i of P, the column for that sample. Every data node gets a Normal likelihood
 * with a fixed standard deviation of 0.1 and has its mean node added as parent.
 */
package org.caldanix.DAG.decomp;

import java.util.HashMap;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Data;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.LogNonNegative;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.PCADataSource;

public class XMatrix {
	
	
	
	public XMatrix(String experiment, DataSource source, ZMatrix Z, PMatrix P, HashMap<String,LogNonNegative> sigmaMap, Model model) throws Exception{
		
		double[] sampleTimes = source.getExperimentTimes(experiment);
		
		// loop over features
		for (String feature : source.getFeatures()){
			LogNonNegative sigma = sigmaMap.get(feature);
			// A PCADataSource supplies values through getExpFeatureData; any other non-null source
			// supplies z-scores through getZScoreData.
			double[] x;
			// get the data for this feature and experiment
			if ( source instanceof PCADataSource){
				x = source.getExpFeatureData(experiment, feature);
			}else if (source instanceof DataSource){
				x = source.getZScoreData(experiment, feature);
			}else{
				x = source.getNormalizedFeatureData(experiment, feature);
			}
			// Z must hold nodes for every feature of the source, since these are what each
			// Convolved node combines.
			Node[] zNodes = Z.getZ(feature);
			// loop over X nodes
			for (int i=0; i<x.length; i++){
				// Names join feature, experiment and sample time truncated to an int, e.g. feature
				// g, experiment e, time 12.7 gives g_e_12.
				String nodeName = String.format("%s_%s_%d", feature,experiment,(int)sampleTimes[i]);
				// Get the mu node
				Convolved mu = new Convolved(nodeName+"_mu", zNodes, P, i, model);
				
				// apply the normal distribution
				Normal like = new Normal(mu,new Constant("SmallSigma",Double.valueOf(0.1)));
				
				// get the data node
				Data xNode = new Data(nodeName+"_data",Double.valueOf(x[i]), model, like);
				xNode.addParent(mu);
			}
		}
	}

}
