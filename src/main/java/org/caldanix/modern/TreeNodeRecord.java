/*
 * Accessors a record must supply to appear as a tree node: identity, type and assembly, plus
 * labels and links for metadata, the browser, downloads, strain, external databases, micrographs
 * and orthologs.
 */
package org.caldanix.modern;

public interface TreeNodeRecord {
	
	public String getId();
	public String getRecordType();
	public String getAccession();
	public String getMetaDataLink();
	public String getFileType();
	public String getAssembly();
	public String getUcscLink();
	public String getBrowser();
	public String getDownloadLink();
	public String getDownload();
	public String getStrain();
	public String getStrainLink();
	public String getWormbase();
	public String getWormbaseLink();
	public String getIdentifierTooltip();
	/**
	 * The boxed Boolean lets an implementation return null as well as true or false.
	 */
	public Boolean getTooltip();	
	public String getInputMetaDataLink();
	public String getInputAccession();
	public String getMicrographURL();
	public String getMicrographLabel();
	public String getFlybase();
	public String getFlybaseLink();
	public String getBDGPLink();
	public String getBDGPLabel();
	public String getOrthologLink();
	public String getOrthologLabel();
	public String getDbxref();
	public boolean getStrainInExternalDB();
	public boolean getStrainNotInExternalDB();
	/**
	 * Species builds this from its species and assembly joined by a slash.
	 */
	public String getHubIdentifier();
	public String getUniqueId();
}
