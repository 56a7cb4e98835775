package org.caldanix.modern;

import java.net.URL;
import java.util.Map;

/**
 * Gives download URLs for files, optionally limited to a subdirectory, plus a zip name, peak URLs
 * and the species.
 */
public interface FileView {
	public Map<String,URL> getURLs();
	public Map<String,URL> getURLs(String subDir) throws Exception;
	public String getZipFileName();
	public Map<String,URL> getAllPeaksURLs();
	public String getSpecies();
}
