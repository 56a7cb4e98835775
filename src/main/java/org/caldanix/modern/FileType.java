/*
 * A tree node for one output type under an assembly. The constructor fills static maps of
 * descriptions, track hub short names and hub file type strings. The tooltip reads its
 * description, and getHubIdentifier appends the short name to the parent's hub path.
 */
package org.caldanix.modern;

import java.io.Serializable;
import java.util.TreeMap;

import org.primefaces.model.TreeNode;

public class FileType extends RecordBase implements Serializable, TreeNodeRecord {
	String type;
	String assembly;
	/**
	 * Static and replaced on every construction, so all instances read the map built last.
	 */
	static TreeMap<String,String> map;
	public static TreeMap<String,String> trackHubMap = new TreeMap<>();
	/**
	 * Keyed by the short names in trackHubMap and not replaced on construction; repeated puts
	 * overwrite the same keys.
	 */
	public static TreeMap<String,String> fileTypesInHubMap = new TreeMap<>();
	
	public FileType(String type, String assembly, TreeNode parent) {
		super(parent);
		map = new TreeMap<>();
		// Keys are the output type strings that getId returns.
		map.put("alignments","These files contain the sequence reads aligned to the genome with an alignment score greater than 30");
		map.put("control normalized signal","Replicates and pooled replicates with input subtracted to view signal tracks in UCSC genome browser or IGB. Allows you to view signal above input");
		map.put("optimal idr thresholded peaks","Files give you the called peaks that passed IDR for both replicates");
		map.put("peaks","Files give you the called peaks even below IDR for both replicates");
		map.put("read-depth normalized signal","These wig files are scaled based on the number of reads");
		map.put("signal of unique reads","These wig files are NOT scaled based on the number of reads.");
		map.put("reads", "The fastq files are the raw data for each replicate");
		
		trackHubMap = new TreeMap<>();
		trackHubMap.put("control normalized signal","Subtracted");
		trackHubMap.put("optimal idr thresholded peaks","Optimal");
		trackHubMap.put("read-depth normalized signal","Scaled");
		trackHubMap.put("signal of unique reads","Raw");
		trackHubMap.put("peaks","Peaks");
		trackHubMap.put("alignments", "Alignments");
		trackHubMap.put("reads", "Reads");
		
		// "Alignments" and "Reads" have no entry, so lookups for them give null.
		fileTypesInHubMap.put("Subtracted", "bigWig 0 1000");
		fileTypesInHubMap.put("Optimal", "bigBed 6 +");
		fileTypesInHubMap.put("Scaled", "bigWig 0 1000");
		fileTypesInHubMap.put("Raw", "bigWig 0 1000");
		fileTypesInHubMap.put("Peaks","bigBed 6 +");
		
		this.type = type;
		this.assembly = assembly;		
	}
	
	@Override
	public String getDownload() {
		return "All Files for this DataType";
	}

	@Override
	public String getId() {
		return type;
	}
	
	@Override
	public String getRecordType() {
		return "DataType";
	}

	@Override
	public Boolean getTooltip() {
		// True when a description exists; for example, "peaks" gives true and an unlisted type
		// gives false.
		return getIdentifierTooltip() != null;
	}
	
	@Override
	public String getIdentifierTooltip() {
		return map.get(this.getId());
	}
	
	public String getHubIdentifier() {
		TreeNodeRecord parent = (TreeNodeRecord)getParent();
		// For a parent path "X" and type "peaks", this gives "X/Peaks"; an unlisted type gives
		// "X/null".
		return String.format("%s/%s",parent.getHubIdentifier(),trackHubMap.get(getId()));
	}
}
