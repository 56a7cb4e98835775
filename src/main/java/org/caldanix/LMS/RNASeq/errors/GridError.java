/*
 * A cell that, when its grid changes, finds the first file path the grid lists for any of its
 * programs, stores it as its value and sets a label naming the file or its status. Subclasses set
 * the programs in their constructors, and the event source must be a GridErrorFiles cell.
 */
package org.caldanix.LMS.RNASeq.errors;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextFileCell;

public class GridError extends TextFileCell {

    @Override
    public void stateChanged(ChangeEvent ce) {
        GridErrorFiles grid = (GridErrorFiles) ce.getSource();
        String fname = "";
        // Programs are tried in array order and the first non-empty path wins; fname stays empty
        // when no program has a file.
        for (String p : this.programs) {
            fname = grid.getFile(p);
            if (!fname.equals("")) {
                break;
            }
        }
        this.setValue(fname, true);
        if (fname.equals("")) {
            this.label = "No File";
            return;
        }
        File f = new File(fname);
        if (!f.exists()) {
            this.label = "File not found";
            return;
        }
        // An existing but empty file gets a blank label, while a non-empty file is labelled with
        // its path.
        if (f.length() == 0) {
            this.label = "";
            return;
        }
        this.label = fname;
    }

    @Override
    public String getValueAsString() {
        return this.label;
    }

    public void setProgram(String prog) {
        this.programs = new String[1];
        this.programs[0] = prog;
    }

    public void setPrograms(String[] progs) {
        this.programs = progs;
    }
    String label = "";
    String programs[];
}
