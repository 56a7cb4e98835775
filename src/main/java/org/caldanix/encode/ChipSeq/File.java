/*
 * An EncodeObject subtype whose getSelectionUrl and asMap calls throw
 * UnsupportedOperationException, and whose expand call leaves the object unchanged.
 */
package org.caldanix.encode.ChipSeq;

import java.util.TreeMap;

import org.caldanix.encode.objects.EncodeObject;

public class File extends EncodeObject{

    @Override
    public String getSelectionUrl() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public TreeMap<String,Object> asMap() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void expand() {
    }
    
}
