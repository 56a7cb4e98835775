package org.caldanix.LMS.RNASeq;

import javax.json.JsonArray;
import javax.json.JsonObject;

import org.caldanix.LMS.JsonCell;

/**
 * The value is a JsonObject mapping each ConditionID to a JsonArray of ReplicateID strings.
 */
public class AnalysisConditions extends JsonCell {

    // <editor-fold defaultstate="collapsed" desc=" getConditionIDs() ">
    /**
     * Returns a String array. Each String is a ConditionID in the AnalysisID
     * <p/>
     *
     * @return
     *         <p/>
     */
    // </editor-fold>
    public String[] getConditionIDs() {
        // IDs come out in the object's key iteration order.
        JsonObject jsonObj = (JsonObject) this.getValue();
        String[] ret = new String[jsonObj.size()];
        int i = 0;
        for (String condID : jsonObj.keySet()) {
            ret[i] = condID;
            i++;
        }
        return ret;
    }

    // <editor-fold defaultstate="collapsed" desc=" getReplicateIDs(String condID)  ">
    /**
     * Return a String array. Each String is a ReplicateID in the ConditionID
     * passed in the argument.
     *
     * <p/>
     *
     * @param condID
     * @return
     *         <p/>
     */
    // </editor-fold>
    public String[] getReplicateIDs(String condID) {
        JsonObject jsonObj = (JsonObject) this.getValue();
        // condID must be a key of the object. An unknown one leaves repArray null, and size() then
        // throws.
        JsonArray repArray = (JsonArray) jsonObj.get(condID);

        String[] ret = new String[repArray.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = repArray.getString(i);
        }

        return ret;
    }
}
