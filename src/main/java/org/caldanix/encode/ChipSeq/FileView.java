/*
 * Contract for maps of names to file URLs, optionally by data type, plus a zip file name and
 * species.
 */
package org.caldanix.encode.ChipSeq;

import java.net.URL;
import java.util.Map;

public interface FileView {
    public Map<String,URL> getURLs();
    public Map<String,URL> getURLs(String dataType) throws Exception;
    public String getZipFileName();
    public Map<String,URL> getAllPeaksURLs();
    public String getSpecies();
}
