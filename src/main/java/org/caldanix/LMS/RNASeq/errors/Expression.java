/*
 * A grid error cell for the Express program that first resolves its file through the base class,
 * then relabels itself from the file's text, compared in lower case.
 */
package org.caldanix.LMS.RNASeq.errors;

import javax.swing.event.ChangeEvent;

public class Expression extends GridError {

    public Expression() {
        super.setPrograms(progs);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        super.stateChanged(e);
        try {
            String content = getContent().toLowerCase();
            // Warning is tested before error, so text holding both words is labelled warning; if
            // the read throws, the label set by the base class stays.
            if ( content.contains("warning")) {
                this.label = "warning";
                return;
            }
            
            if ( content.contains("error")) {
                this.label = "error";
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    static String progs[] = new String[]{"Express"};
}
