/*
 * Shows the attributes of the data set chosen in an observed DataSetBox as a titled "X Axis" list.
 * Each update reads the box's current selection and rebuilds the list from that data set's
 * attributes, so the panel depends on the box's combo already holding a DataSet.
 */
package org.caldanix.LMS.dataframe.investigator;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.caldanix.LMS.dataframe.DataSet;

public class DataSetAttributesPanel extends JPanel implements Observer 
{
    JList attrList;

    public DataSetAttributesPanel()
    {
        super();
        this.setLayout(new BorderLayout());
        this.attrList = new JList();
        DefaultListModel attrModel = new DefaultListModel();
        this.attrList.setModel(attrModel);
        // Single selection means only one attribute can be chosen for the axis at a time.
        this.attrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.attrList.setBorder(new TitledBorder("X Axis"));
        this.add(attrList, BorderLayout.CENTER);
    }

    public void setDataSet(DataSet ds)
    {
        DefaultListModel attrModel = new DefaultListModel();
        for (String attr : ds.getAttributes())
        {
            attrModel.addElement(attr);
        }
        this.attrList.setModel(attrModel);
        // Preselects the first attribute so an axis is chosen by default. JList ignores index 0
        // when the model is empty.
        this.attrList.setSelectedIndex(0);
    }

    public List getSelectedAttributes()
    {
        // Given single selection, this list holds at most one attribute.
        return attrList.getSelectedValuesList();
    }

    @Override
    public void update(Observable o, Object arg)
    {
        if (o instanceof DataSetBox)
        {
             DataSetBox box = (DataSetBox)o;
             // Reads whichever data set is currently selected in the box's combo.
             DataSet ds = (DataSet)box.getBox().getSelectedItem();
             setDataSet(ds);
        }
    }

}
