/*
 * Builds and keeps, for every feature of a data source, a chain of N stage nodes in a model graph,
 * fetched by feature name through getZ. A stage whose "Mode" is found in the optional KDE file
 * becomes a Constant; otherwise it becomes a free parameter whose kind depends on the source type.
 * When any stage of a feature is free, neighbouring stages are tied by Difference nodes with a
 * Normal(0, 0.1) prior, so the profile changes only a little from stage to stage. The setters only
 * replace fields, and init must run again for them to affect zMap.
 */
package org.caldanix.DAG.decomp;

import java.util.HashMap;
import java.util.Set;

import org.caldanix.DAG.Constant;
import org.caldanix.DAG.Difference;
import org.caldanix.DAG.Node;
import org.caldanix.DAG.distributions.Normal;
import org.caldanix.DAG.models.Model;
import org.caldanix.DAG.parameters.NonNegative;
import org.caldanix.DAG.parameters.RandomWalkParameter;
import org.caldanix.RNASeq.DataSource;
import org.caldanix.RNASeq.KdeFile;
import org.caldanix.RNASeq.PCADataSource;

public class ZMatrix {

	/**
	 * zMap is built at once, so N, source and model must already be usable here.
	 */
	public ZMatrix(int N, DataSource source, Model model,KdeFile file) throws Exception{
		this.N = N;
		this.source = source;
		this.model = model;
		this.file = file;
		this.init();
	}
	public void init() throws Exception{
		this.zMap = new HashMap<String,Node[]>();
		Set<String> features = this.source.getFeatures();
		// One standard normal prior is shared by every parameter created for a plain DataSource.
		Normal prior = new Normal(new Constant("Zero",Double.valueOf(0.0)),new Constant("One",Double.valueOf(1.0)));
		
		for (String feature : features){
			boolean allConstant=true;
			
			Node[] z = new Node[this.N];
			for(int i=0; i<this.N; i++){
				RandomWalkParameter p;
				// Stage 3 of feature g is named g_3, which is also the key looked up in the KDE
				// file.
				String featureName = String.format("%s_%d",feature,i);
				
					Double v =  null;
					if ( file != null ){
						v = file.getValue(featureName,"Mode");
					}
					// Without a stored mode the stage is free: a PCA source gets a
					// RandomWalkParameter without prior, a plain DataSource one with the shared
					// standard normal prior.
					if ( v == null){
						if ( source instanceof PCADataSource){
							z[i] = new RandomWalkParameter(featureName,this.model, 30.0);
						}else if (source instanceof DataSource){
						 	p = new RandomWalkParameter(featureName,this.model,1.0);
							p.setPrior(prior);
							z[i] = p;
						}else{
							z[i] = new NonNegative(featureName, this.model, 30.0);
						}
						// One free stage is enough to add the smoothing links below for the whole
						// feature.
						allConstant = false;
					}else{
						z[i] = new Constant(featureName, v);
					}
						
			} //end of loop over i
				
			if ( !allConstant){
				for (int i=1; i<this.N; i++){
					// Links stage i to stage i-1, so N stages give N-1 Difference nodes, all under
					// the same feature-level name.
					Difference zDiff = new Difference(feature+"_Difference", model, z[i], z[i-1]);
					zDiff.setPrior(new Normal(new Constant("Zero",Double.valueOf(0.0)),new Constant("Small",Double.valueOf(0.1))));
				}
			}
			zMap.put(feature,z);
		}// end of loop over features
	}
	
	public Node[] getZ(String feature){
		return zMap.get(feature);
	}
	
	/**
	 * Setters leave zMap as it is until init runs again; the Object setters cast and throw
	 * ClassCastException on the wrong type.
	 */
	public void setN(Integer n) {
		N = n;
	}
	public void setSource(Object src) {
		this.source = (DataSource)src;
	}
	
	public void setKDE(Object kde) {
		this.file = (KdeFile)kde;
	}
	public void setModel(Object mod) {
		this.model = (Model)mod;
		
	}

	Integer N;
	DataSource source;
	Model model;
	KdeFile file;
	/**
	 * Feature name to its N stage nodes, replaced as a whole by each init call.
	 */
	HashMap<String,Node[]> zMap;
}
