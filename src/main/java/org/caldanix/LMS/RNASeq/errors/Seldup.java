/*
 * An error cell for the CalcDupRate program that relabels itself finished when the file text
 * contains that word, compared case-sensitively; a failed read prints its trace and keeps the base
 * label.
 */
package org.caldanix.LMS.RNASeq.errors;

import javax.swing.event.ChangeEvent;

public class Seldup extends GridError {

    public Seldup() {
        super.setProgram("CalcDupRate");
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        super.stateChanged(ce);
        try {
            String content = this.getContent();
            if (content.contains("finished")) {
                this.label = "finished";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
