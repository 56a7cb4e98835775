/*
 * Lists the spreadsheet's column headers in sorted order for multi-selection; the caller shows the
 * dialog and, once OK or Cancel hides it, reads the outcome through getSelectedColumns.
 */
package org.caldanix.LMS.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.caldanix.LMS.views.LabMan;
import org.caldanix.spreadsheet.config.SpreadSheet;

/**
 * Dialog to choose a subset of columns in a SpreadSheet.
 */
public class ChooseColumnsDialog extends JDialog implements ActionListener {


    JList jlist;
    OkCancelPanel okCancel;
    public ChooseColumnsDialog(SpreadSheet config) {
        // Modal and owned by the main LabMan window, so setVisible(true) blocks the caller until
        // actionPerformed hides the dialog.
        super(LabMan.labMan, true);
        setTitle("Choose Column(s)");

        DefaultListModel model = new DefaultListModel();
        for (String name : config.getSortedColumnHeaders()) {
            model.addElement(name);
        }

        jlist = new JList(model);
        JScrollPane scroll = new JScrollPane(jlist);
        add(scroll, "Center");

        okCancel = new OkCancelPanel();
        okCancel.addActionListener(this);
        add(okCancel, BorderLayout.SOUTH);
        setSize(200, 500);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // OK stores the highlighted headers in list order, possibly an empty list; Cancel sets
        // null so callers can tell a cancel from an empty choice.
        if (okCancel.isOK()) {
            selected = jlist.getSelectedValuesList();
        }
        else {
            selected = null;
        }
        setVisible(false);
    }

    public List getSelectedColumns() {
        return selected;
    }

    /**
     * Null until OK is pressed, and overwritten on each later OK or Cancel.
     */
    List selected = null;


}
