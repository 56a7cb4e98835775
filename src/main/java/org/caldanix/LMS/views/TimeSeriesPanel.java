/*
 * Tracking sheet of time series whose menu, renamed TimeSeries, gets one item that opens the gene
 * expression export dialog for the selected rows.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.caldanix.LMS.dialogs.ExportGeneExpressionDialog;
import org.caldanix.spreadsheet.TrackingPanel;

/**
 * Time series of expression calculations (TimeSeriesID, ExpressionIDs); exports their gene
 * expression values.
 */
public class TimeSeriesPanel extends TrackingPanel implements ActionListener {

    public TimeSeriesPanel() {
        super(false, inits);
        super.getMenu();
        menu.setText("TimeSeries");
        JMenuItem exportItem = new JMenuItem(export);
        exportItem.addActionListener(this);
        menu.add(exportItem);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no row selected only a message is shown and no dialog opens.
        if (getConvertedSelectedRows().length < 1) {
            JOptionPane.showMessageDialog(this, "Select at least one time series");
            return;
        }
        // The dialog is built on the first export and kept, and init runs before every showing.
        if (exportDialog == null) {
            exportDialog = new ExportGeneExpressionDialog(this);
        }
        exportDialog.init();
        exportDialog.setVisible(true);
    }

    ExportGeneExpressionDialog exportDialog;
    static String export = "Export Gene Expression Values";
    static String[] inits = {"All"};
}
