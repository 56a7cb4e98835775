/*
 * Extends AlignmentReference with an extra Species input. It ignores change events, so nothing
 * here recomputes its value.
 */
package org.caldanix.LMS.RNASeq;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;

public class GenomeReference extends AlignmentReference{

    static ArrayList<Reference> refs;

    public GenomeReference () throws Exception {

        super();

        inputs.put("Species", null);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
    }
}
