/*
 * A JSON-valued cell mapping program names to file paths; getFile returns an empty string instead
 * of null when the program has no entry.
 */
package org.caldanix.LMS.RNASeq.errors;

import javax.json.JsonObject;
import javax.json.JsonString;

import org.caldanix.LMS.JsonCell;

public class GridErrorFiles extends JsonCell {
    
    
    public String getFile( String program) {
        JsonObject jRunData = (JsonObject) this.getValue();
        JsonString jProgram = jRunData.getJsonString(program);
        if ( jProgram == null ) return "";
        String ret = jProgram.getString();
        if ( ret == null) ret = "";
        return ret;
    }
    
}
