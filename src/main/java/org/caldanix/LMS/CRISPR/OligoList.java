/*
 * Collects six oligo sequences into one multi-line text value: the sgRNA primers and the 5' and 3'
 * homology arm primers, each forward and reverse. The constructor registers the six input names,
 * and stateChanged reads them all, writing a value only when every one has text.
 */
package org.caldanix.LMS.CRISPR;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class OligoList extends TextCell {

    public OligoList() {
        inputs.put("sgRNA Forward", null);
        inputs.put("sgRNA Reverse", null);
        inputs.put("5' Homology Arm Forward", null);
        inputs.put("5' Homology Arm Reverse", null);
        inputs.put("3' Homology Arm Forward", null);
        inputs.put("3' Homology Arm Reverse", null);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // All six inputs are read before any emptiness check, so each input cell must be linked
        // even when an earlier one is empty.
        String o1 = inputs.get("sgRNA Forward").getValueAsString();
        String o2 = inputs.get("sgRNA Reverse").getValueAsString();
        String o3 = inputs.get("5' Homology Arm Forward").getValueAsString();
        String o4 = inputs.get("5' Homology Arm Reverse").getValueAsString();
        String o5 = inputs.get("3' Homology Arm Forward").getValueAsString();
        String o6 = inputs.get("3' Homology Arm Reverse").getValueAsString();

        if (o1.equals("")) {
            return;
        }
        if (o2.equals("")) {
            return;
        }
        if (o3.equals("")) {
            return;
        }
        if (o4.equals("")) {
            return;
        }
        if (o5.equals("")) {
            return;
        }
        if (o6.equals("")) {
            return;
        }

        // The order is fixed, one oligo per line, and every oligo is followed by a newline, so the
        // value always ends with a trailing newline.
        String s = String.format("%s\n%s\n%s\n%s\n%s\n%s\n", o1, o2, o3, o4, o5, o6);
        setValue(s);
    }
}
