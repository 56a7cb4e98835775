/*
 * Modal dialog that shows one grid submission's settings in text fields filled from the
 * GridSubmission. setVisible(true) takes a snapshot of the field texts. Cancel restores that
 * snapshot, so the getters return what was shown when the dialog opened, while OK keeps the edits.
 * The number getters parse their field on every call and throw NumberFormatException on text that
 * is not an integer.
 */
package org.caldanix.LMS.dialogs;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.caldanix.LMS.views.LabMan;
import org.caldanix.spreadsheet.config.GridSubmission;

/**
 * Modal dialog to change the grid parameters of one configured submission. The values start from
 * the config; Cancel puts back the values of before.
 */
public class GridSubmitParametersDialog extends JDialog implements ActionListener {

    JTextField program = new JTextField();
    JTextField cores = new JTextField();
    JTextField memory = new JTextField();
    JTextField hours = new JTextField();
    JTextField queue = new JTextField();
    JTextField arrayjob = new JTextField();
    JTextField concurrent = new JTextField();
    /**
     * This order must match the labels array in the constructor, which pairs label i with
     * fields[i], and it is also the order of the saved snapshot.
     */
    JTextField[] fields = {program, cores, memory, hours, queue, arrayjob, concurrent};
    String[] saved;
    OkCancelPanel okCancel = new OkCancelPanel();

    public GridSubmitParametersDialog(GridSubmission submit) {
        super(LabMan.labMan, true);
        setTitle("Grid Submission: " + submit.getProgram());
        program.setText(submit.getProgram());
        cores.setText(Integer.toString(submit.getCores()));
        memory.setText(Integer.toString(submit.getMemory()));
        hours.setText(Integer.toString(submit.getHours()));
        queue.setText(submit.getQueue());
        // A missing array job shows as an empty field, and getArrayjob turns the empty field back
        // into null.
        arrayjob.setText(submit.getArrayJob() == null ? "" : submit.getArrayJob());
        concurrent.setText(Integer.toString(submit.getConcurrent()));
        String[] labels = {"Program", "Cores", "Memory (GB)", "Hours", "Queue", "Array job", "Concurrent"};
        JPanel grid = new JPanel(new GridLayout(labels.length, 2));
        for (int i = 0; i < labels.length; i++) {
            grid.add(new JLabel(labels[i]));
            grid.add(fields[i]);
        }
        add(grid, BorderLayout.CENTER);
        okCancel.addActionListener(this);
        add(okCancel, BorderLayout.SOUTH);
        pack();
    }

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // A new snapshot is taken on every opening, so Cancel reverts only the edits made
            // since this showing began.
            saved = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                saved[i] = fields[i].getText();
            }
        }
        super.setVisible(b);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // saved is null only before the first showing, when there is nothing to restore.
        if (!okCancel.isOK() && saved != null) {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(saved[i]);
            }
        }
        // Because the dialog is modal, hiding it returns control to the code that called
        // setVisible(true).
        setVisible(false);
    }

    public String getProgram() {
        return program.getText().trim();
    }

    public int getCores() {
        return Integer.parseInt(cores.getText().trim());
    }

    public int getMemory() {
        return Integer.parseInt(memory.getText().trim());
    }

    public int getHours() {
        return Integer.parseInt(hours.getText().trim());
    }

    public String getQueue() {
        return queue.getText().trim();
    }

    /** null when no array job is given */
    public String getArrayjob() {
        String s = arrayjob.getText().trim();
        return s.equals("") ? null : s;
    }

    public int getConcurrent() {
        return Integer.parseInt(concurrent.getText().trim());
    }
}
