/*
 * Tracking panel, started with the initial value Pending, whose menu is titled RNASeqSample. It
 * offers a transfer item to Library and a Define a Dataset item. The panel listens to that item
 * itself: actionPerformed opens AddDataSetDialog and, on OK, writes the chosen dataset ID into the
 * DataSet column of every selected row.
 */
package org.caldanix.LMS.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.caldanix.LMS.dialogs.AddDataSetDialog;
import org.caldanix.spreadsheet.TrackingPanel;

public class RNASeqSamplePanel extends TrackingPanel implements ActionListener {
    
    public RNASeqSamplePanel()
    {
        super(true,inits);
        buildMenu();
    }
    
    static String datasetItem = "Define a Dataset";
    
    public void buildMenu()
    {
        super.getMenu();
        menu.setText("RNASeqSample");
        
        JMenuItem addDNA = new TransferMenuItem("To Libraries", "Library", this);
        menu.add(addDNA);
        
        JMenuItem dataset = new JMenuItem(datasetItem);
        dataset.addActionListener(this);
        menu.add(dataset);
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        this.getConvertedSelectedRows();

        // A menu item's action command defaults to its text, so comparing against datasetItem
        // identifies the Define a Dataset item.
        if(e.getActionCommand().equals(datasetItem)) {
            addDataSet();
        }
    }

    public void addDataSet() 
    {
        AddDataSetDialog dialog = new AddDataSetDialog(this);
        dialog.init();
        dialog.setVisible(true);
        // Rows change only when the dialog ends with OK. With nothing selected, the loop writes
        // nothing.
        if(dialog.isOK()) {
            String dataSet = dialog.getDataSetID();
            int[] rows = this.getConvertedSelectedRows();
            for(int i=0; i<rows.length; i++) {
                this.getModel().setValue(rows[i], "DataSet", dataSet, true);
            }
        }
    }
    
    static String[] inits = new String[]{"Pending"};
}
