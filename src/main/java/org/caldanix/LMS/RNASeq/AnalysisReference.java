package org.caldanix.LMS.RNASeq;

import org.caldanix.LMS.TextCell;

// <editor-fold defaultstate="collapsed" desc=" Description ">
/**
 * The Analysis Reference is defined by what Reference (ie WS275Xome) each of
 * the ConditionIDs use. Because there must be one and only one Reference for
 * all Conditions of an Analysis, this Cell checks them all. If they are all the
 * same, then it sets it's value as that Reference. Otherwise, it leaves its
 * value unchanged.
 *
 */
// </editor-fold>
public class AnalysisReference extends TextCell {

    public AnalysisReference() {
        inputs.put("Conditions", null);
    }

    /**
     * Stops without setting a value as soon as two conditions disagree. A condition whose lookup
     * throws is logged and skipped. With no conditions, the value is set to null.
     */
    @Override
    public void update() 
    {
        String reference = null;
        String[] conds = ((AnalysisConditions) this.inputs.get("Conditions")).getConditionIDs();
        for (String cond : conds) {
            try {
                String ref = ConditionID.getReference(cond);
                // The first reference seen becomes the one every later condition must match.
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
