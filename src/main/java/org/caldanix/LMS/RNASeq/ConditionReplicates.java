package org.caldanix.LMS.RNASeq;

/**
 * The Replicates of a condition: a JSON array of ExpressionIDs.
 */
public class ConditionReplicates extends JsonArrayCell {

    public String[] getReplictes() {
        return getIDs().toArray(new String[0]);
    }
}
