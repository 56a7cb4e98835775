package org.caldanix.encode.ChipSeq;

/**
 * This class represents the directory that is associated with a hub on the server
 */
public class HubDirectory {
    java.io.File dir;
    
    /**
     * The path is neither checked nor created; only the field is set.
     */
    public void setDirectory(String path) {
        dir = new java.io.File(path);
    }
    
    
}
