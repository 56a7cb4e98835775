/*
 * Turns a JSON cell's value into a list of ID strings: an array yields its elements in order, a
 * JSON string yields its text, and any other value yields its string form.
 */
package org.caldanix.LMS.RNASeq;

import java.util.ArrayList;
import java.util.List;

import javax.json.JsonArray;
import javax.json.JsonString;

import org.caldanix.LMS.JsonCell;

public class JsonArrayCell extends JsonCell {

    /**
     * A non-array value becomes a one-element list. Each array element must be a JSON string.
     */
    public List<String> getIDs() {
        ArrayList<String> ret = new ArrayList<>();
        if (getValue() instanceof JsonArray) {
            JsonArray array = (JsonArray)getValue();
            for (int i=0; i<array.size(); ++i) {
                ret.add(array.getString(i));
            }
        } else if (getValue() instanceof JsonString) {
            ret.add(((JsonString)getValue()).getString());
        } else {
            // Other values, such as JSON numbers, fall back to the cell's own string rendering.
            ret.add(getValueAsString());
        }
        return ret;
    }
}
