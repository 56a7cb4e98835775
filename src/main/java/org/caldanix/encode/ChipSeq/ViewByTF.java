package org.caldanix.encode.ChipSeq;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.caldanix.encode.objects.EncodeObject;
import org.caldanix.modern.ControlFile;
import org.caldanix.modern.DCCFile;
import org.caldanix.modern.Experiment;
import org.caldanix.modern.ExperimentalFile;
import org.caldanix.modern.FileType;
import org.caldanix.modern.LifeStage;
import org.caldanix.modern.RecordBase;
import org.caldanix.modern.ReferenceGenome;
import org.caldanix.modern.Species;
import org.caldanix.modern.TF;
import org.primefaces.model.TreeNode;

/**
 * The experiments of a selection as a tree for the species' assembly: Species, then a TF per
 * target gene, a LifeStage per experiment, a FileType per output type, and the experiment's
 * released files (ExperimentalFile) with those of its input (ControlFile). Files not mapped to a
 * genome (reads) are included. It serves the files' download links to the download beans: a key
 * is a node's full identifier, e.g. "ce11/eor-1/ENCSR001WRM/alignments".
 */
public class ViewByTF implements FileView, Serializable {

	ReferenceGenome genomes;
	String species;
	IndexedSelection selection;
	RecordBase root = null;

	public void setGenomes(ReferenceGenome genomes) {
		this.genomes = genomes;
	}

	/** "worm" or "fly" */
	public void setSpecies(String species) {
		this.species = species;
	}

	public void setSelection(IndexedSelection selection) {
		this.selection = selection;
	}

	private String getAssembly() {
		return species.equals("fly") ? genomes.getFly() : genomes.getWorm();
	}

	public TreeNode getRoot() throws Exception {
		if (root == null) {
			String assembly = getAssembly();
			Species top = new Species(assembly, species, null);
			TreeMap<String,Experiment> exps = new TreeMap<>();
			for (int i = 0; i < selection.getObjectCount(); i++) {
				Experiment exp = new Experiment(selection.getEncodeObject(i).getJsonObject());
				if (!exp.isControl()) {
					exps.put(String.format("%s\t%s\t%s", exp.getGene(), exp.getStage(), exp.getAccession()), exp);
				}
			}
			TreeMap<String,TF> tfs = new TreeMap<>();
			for (Experiment exp : exps.values()) {
				TF tf = tfs.get(exp.getGene());
				if (tf == null) {
					tf = new TF(exp.getGene(), exp.getDbxref(), top);
					tfs.put(exp.getGene(), tf);
				}
				LifeStage stage = new LifeStage(exp, tf);
				TreeMap<String,FileType> types = new TreeMap<>();
				TreeMap<String,DCCFile> files = new TreeMap<>();
				TreeMap<String,DCCFile> controls = new TreeMap<>();
				addFiles(exp, assembly, files);
				if (exp.getInputAccession() != null) {
					EncodeObject input = selection.getEncodeObject(exp.getInputAccession());
					if (input != null) {
						addFiles(new Experiment(input.getJsonObject()), assembly, controls);
					}
				}
				for (DCCFile file : files.values()) {
					types.put(file.getOutputType(), null);
				}
				for (DCCFile file : controls.values()) {
					types.put(file.getOutputType(), null);
				}
				for (String type : types.keySet()) {
					types.put(type, new FileType(type, assembly, stage));
				}
				for (DCCFile file : files.values()) {
					new ExperimentalFile(file, types.get(file.getOutputType()));
				}
				for (DCCFile file : controls.values()) {
					new ControlFile(file, types.get(file.getOutputType()));
				}
			}
			root = top;
		}
		return root;
	}

	/** the experiment's released files on the assembly or on none, by submitted name */
	private static void addFiles(Experiment exp, String assembly, Map<String,DCCFile> files) {
		for (DCCFile file : exp.getFiles()) {
			if (file.getAssembly() == null || file.getAssembly().equals(assembly)) {
				files.put(file.getSubmittedFileName() + "\t" + file.getAccession(), file);
			}
		}
	}

	/** the download links of the files below the node, each by "TF/experiment/file name" */
	private static void collect(TreeNode node, boolean peaksOnly, Map<String,URL> urls) {
		if (node instanceof ExperimentalFile) {
			ExperimentalFile file = (ExperimentalFile) node;
			FileType type = (FileType) file.getParent();
			if (peaksOnly && !(type.getId().equals("optimal idr thresholded peaks") && file.getFileType().equals("bed narrowPeak"))) {
				return;
			}
			TreeNode stage = type.getParent();
			String key = String.format("%s/%s/%s", ((TF) stage.getParent()).getId(), ((LifeStage) stage).getAccession(), file.getId());
			try {
				urls.put(key, new URL(file.getDownloadLink()));
			} catch (MalformedURLException exc) {
				throw new IllegalStateException(exc);
			}
		} else {
			for (TreeNode child : node.getChildren()) {
				collect(child, peaksOnly, urls);
			}
		}
	}

	private TreeNode tree() {
		try {
			return getRoot();
		} catch (Exception exc) {
			throw new IllegalStateException(exc);
		}
	}

	@Override
	public Map<String,URL> getURLs() {
		TreeMap<String,URL> ret = new TreeMap<>();
		collect(tree(), false, ret);
		return ret;
	}

	/** the files below the node whose full identifier is the key; none for an unknown key */
	@Override
	public Map<String,URL> getURLs(String key) throws Exception {
		TreeMap<String,URL> ret = new TreeMap<>();
		RecordBase rec = ((RecordBase) getRoot()).findRecord(key.split("/"), 0);
		if (rec != null) {
			collect(rec, false, ret);
		}
		return ret;
	}

	@Override
	public String getZipFileName() {
		return String.format("%s_%s.zip", getSpecies(), getAssembly());
	}

	/** the optimal peak files (bed narrowPeak) */
	@Override
	public Map<String,URL> getAllPeaksURLs() {
		TreeMap<String,URL> ret = new TreeMap<>();
		collect(tree(), true, ret);
		return ret;
	}

	/** "Worm" or "Fly" */
	@Override
	public String getSpecies() {
		return species.substring(0, 1).toUpperCase() + species.substring(1);
	}
}
