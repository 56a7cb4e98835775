package org.caldanix.LMS.RNASeq;

import org.caldanix.LMS.TextCell;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/**
 * The Condition Reference is defined by what Reference (ie WS275Xome) each of
 * the ExpressionIDs use. Because there must be one and only one Reference for
 * all Replicates of a Condition, this Cell checks them all. If they are all the
 * same, then it sets it's value as that Reference. Otherwise, it leaves its
 * value unchanged.
 *
 */
// </editor-fold>
public class ConditionReference extends TextCell {

    public ConditionReference() {
        inputs.put("Replicates", null);
    }

    /**
     * Stops without setting a value as soon as two replicates disagree. A replicate whose lookup
     * throws is logged and skipped. With no replicates, the value is set to null.
     */
    @Override
    public void update() 
    {
        String reference = null;
        String[] reps = ((ConditionReplicates) this.inputs.get("Replicates")).getReplictes();
        for (String rep : reps) {
            try {
                String ref = ExpressionID.getReference(rep);
                // The first reference seen becomes the one every later replicate must match.
                if (reference == null) {
                    reference = ref;
                    continue;
                }
                if (ref.equals(reference)) {
                    continue;
                }
                else
                {
                    return;
                }
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        setValue(reference);
    }
}
