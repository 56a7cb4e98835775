/*
 * Keeps a combo box of the data sets that can be plotted on two axes. Each notification from a
 * DataSetBox rebuilds the choices, keeping only data sets with exactly two columns.
 */
package org.caldanix.LMS.dataframe.investigator;

import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.caldanix.LMS.dataframe.DataSet;

public class AxesBox extends JComboBox implements Observer
{
    public void update(Observable o, Object arg)
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Any other observable leaves the new model empty, which clears the box.
        if (o instanceof DataSetBox)
        {
            DataSetBox dsBox = (DataSetBox)o;
            for (DataSet ds : dsBox.getDataSets())
            {
                if (ds.getColumns().length == 2)
                {
                    model.addElement(ds);
                }
            }
        }
        // Swapping in a fresh model drops the previous selection rather than carrying it over.
        this.setModel(model);
    }
}
