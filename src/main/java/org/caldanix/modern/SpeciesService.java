/*
 * Loads experiment JSON objects from a directory, keeps the released ones, links each non-control
 * experiment to its input experiment, and indexes them by gene then stage and by stage then gene.
 * run builds every index in local maps and assigns them to the fields only at the end, then sets
 * complete. Fly services also fill in missing dbxrefs from a gene table, and gene types come from
 * a species-specific lookup. expMap stays null until run starts, so getExperiments needs run
 * first.
 */
package org.caldanix.modern;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import javax.json.JsonObject;

import org.caldanix.encode.objects.Selection;
import org.caldanix.fly.FlyBaseGenes;
import org.caldanix.genetype.FlyGeneTypes;
import org.caldanix.genetype.GeneTypes;
import org.caldanix.genetype.WormGeneTypes;

public class SpeciesService implements Runnable {
	
	File jsonDir;
	String species;
	/**
	 * Gene to stage to experiments; run replaces this with a map whose gene keys ignore case.
	 */
	TreeMap<String,TreeMap<String,List<Experiment>>> byTFStage = new TreeMap<>();
	TreeMap<String,TreeMap<String,List<Experiment>>> byStageTF = new TreeMap<>();
	/**
	 * Maps dbxref to gene name, and commonNames maps the reverse; on a repeated key the last
	 * experiment processed wins.
	 */
	TreeMap<String,String> dbxrefs = new TreeMap<>();
	TreeMap<String,String> commonNames = new TreeMap<>();
	FlyBaseGenes flyGenes;
	GeneTypes geneTypes;
	TreeMap<String,Experiment> expMap;
	boolean complete = false;

	public SpeciesService(File jsonDir, String species) throws Exception {
		this.jsonDir = jsonDir;
		this.species = species;
		// The species check ignores case; any other species gets worm gene types and no flyGenes.
		if (species.equalsIgnoreCase("fly")) {
			this.flyGenes = new FlyBaseGenes();
			this.geneTypes = new FlyGeneTypes();
		}
		else {
			this.geneTypes = new WormGeneTypes();
		}
	}
	
	/**
	 * Flattens the gene-to-stage index, so the order is by gene ignoring case, then by stage.
	 */
	public List<Experiment> getAllExperiments() {
		ArrayList<Experiment> ret = new ArrayList<>();
		for (TreeMap<String,List<Experiment>> stagemap: byTFStage.values()) {
			for (List<Experiment> exps: stagemap.values()) {
				ret.addAll(exps);
			}
		}
		return ret;
	}
	
	/**
	 * Returns null for a gene with no indexed experiments.
	 */
	public TreeMap<String,List<Experiment>> getExpByStage(String gene) {
		return byTFStage.get(gene);
	}
	
	public TreeMap<String,List<Experiment>> getExpByTF(String stage) {
		return byStageTF.get(stage);
	}
	
	public List getAllTFs() {
		return new ArrayList<>(byTFStage.keySet());
	}
	
	public Set<String> getAllStages() {
		return byStageTF.keySet();
	}
	
	public String getGeneType(String gene) {
		return this.geneTypes.getType(gene);
	}
	
	@Override
	public void run() {
		System.out.println(this.species);
		
		// Gene keys compare ignoring case, so "abc" and "ABC" share one entry.
		TreeMap<String,TreeMap<String,List<Experiment>>> tempTFStage = 
			new TreeMap<>(new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				String s1 = (String)o1;
				String s2 = (String)o2;
				return s1.compareToIgnoreCase(s2);
			}
		});
		TreeMap<String,TreeMap<String,List<Experiment>>> tempStageTF = new TreeMap<>();
		TreeMap<String,String> tempDbxrefs = new TreeMap<>();
		TreeMap<String,String> tempCommon = new TreeMap<>();
		
		
		// retrieve the experiments
		try {
			this.expMap = new TreeMap<>();
			org.caldanix.encode.objects.Experiment encodeExp = new org.caldanix.encode.objects.Experiment();
			Class cl = encodeExp.getClass();
			// Selects the JSON objects of the experiment class in jsonDir, read by index from 0 to
			// the object count.
			Selection select = new Selection(this.jsonDir, cl);
			for (int i=0; i<select.getObjectCount(); i++) {
				Experiment exp = null;
				JsonObject json = select.getEncodeObject(i).getJsonObject();
				if (json.getString("accession").equals("ENCSR660AYK")) {
					int i1 = 0;
				}
				// Only the status "released" creates an Experiment; a failed construction is
				// printed and skipped, and a repeated accession replaces the earlier entry.
				try {
					String expStatus = json.getString("status");
					if (expStatus.equals("released")) {
						exp = new Experiment(json);
						expMap.put(exp.accession, exp);
					}
					else {
						System.out.printf("Not Released: %s\n",json.getString("accession"));
					}
	
				} catch (Exception exc) {
					System.out.printf("Failed: %s\n",json.getString("accession"));
				}
				
			}
		} catch (Exception exc) {
			// Any failure reading the selection ends the process with status 1.
			exc.printStackTrace();
			System.exit(1);
		}
		
		for (Experiment exp: expMap.values()) {
			// Controls are not indexed but stay in expMap, so other experiments can find them as
			// inputs.
			if (!exp.isControl()) {
				if (exp.getDbxref() == null) {
					if (this.species.equalsIgnoreCase("fly")) {
						exp.setDbxref(this.flyGenes.getFBgnID(exp.getGene()));
					}
				}

				// Experiments still lacking a dbxref or gene are reported and left out of all
				// indexes.
				if (exp.getDbxref() == null || exp.getGene() == null) {
					System.out.printf("Error in %s\n", exp.getAccession());
				}
				else {
					tempDbxrefs.put(exp.getDbxref(), exp.getGene());
					tempCommon.put(exp.getGene(), exp.getDbxref());
					Experiment inputExp = expMap.get(exp.getInputAccession()); 
					if (inputExp == null) {
						System.out.printf("Control %s for %s not released \n", exp.getInputAccession(),exp.accession);
					}
					// An input that is unreleased or absent is still set, as null.
					exp.setInput(inputExp);
					// Each experiment goes into both indexes: under gene then stage, and under
					// stage then gene.
					TreeMap<String,List<Experiment>> stageMap = tempTFStage.get(exp.getGene());
					if (stageMap == null) {
						stageMap = new TreeMap<>();
						tempTFStage.put(exp.getGene(), stageMap);
					}
					List<Experiment> expList = stageMap.get(exp.getStage());
					if (expList == null) {
						expList = new ArrayList<>();
						stageMap.put(exp.getStage(), expList);
					}
					expList.add(exp);
					
					TreeMap<String,List<Experiment>> tfMap = tempStageTF.get(exp.getStage());
					if (tfMap == null) {
						tfMap = new TreeMap<>();
						tempStageTF.put(exp.getStage(), tfMap);
					}
					List<Experiment> list = tfMap.get(exp.getGene());
					if (list == null) {
						list = new ArrayList<>();
						tfMap.put(exp.getGene(), list);
					}
					list.add(exp);
				}
			}
		}
		
		// The fully built maps replace the fields together, so readers never see a half-built
		// index.
		this.byStageTF = tempStageTF;
		this.byTFStage = tempTFStage;
		this.dbxrefs = tempDbxrefs;
		this.commonNames = tempCommon;
		this.complete = true;
	}
	
	public boolean isComplete() {
		return this.complete;
	}
	
	public String getSpecies() {
		return this.species;
	}
	
	public Collection<Experiment> getExperiments() {
		return this.expMap.values();
	}
	
	/**
	 * Looks tf up as a dbxref key, so it is true only for a known dbxref.
	 */
	public boolean inDB(String tf) {
		return this.dbxrefs.get(tf) != null;
	}
	
	public String getCommonName(String dbxref) {
		return this.dbxrefs.get(dbxref);
	}

	public String getAnyRandomName() {
		Random rnd = new Random();
		// Picks a uniform index into the dbxrefs values and walks to it, returning a gene name;
		// nextInt throws IllegalArgumentException when the map is empty.
		int n = rnd.nextInt(this.dbxrefs.size());
		int i = 0;
		String ret = null;
		for (String r: this.dbxrefs.values()) {
			if (i==n) {
				ret = r;
				break;
			}
			i++;
		}
		return ret;
	}
	
	/**
	 * Returns null for an unknown gene name.
	 */
	public String getDbxref(String commonName) {
		return this.commonNames.get(commonName);
	}
}
