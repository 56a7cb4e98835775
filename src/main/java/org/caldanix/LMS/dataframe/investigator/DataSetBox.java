package org.caldanix.LMS.dataframe.investigator;

import java.util.List;
import java.util.Observable;

import javax.swing.JComboBox;

import org.caldanix.LMS.dataframe.DataSet;

/**
 * A combo box of an investigation's data sets; observers hear of each selection.
 */
public class DataSetBox extends Observable {
	List<DataSet> dataSets;
	JComboBox box;

	public DataSetBox(List<DataSet> dataSets) {
		this.dataSets = dataSets;
		box = new JComboBox(dataSets.toArray());
		box.addActionListener(e -> {
			setChanged();
			notifyObservers();
		});
	}

	public List<DataSet> getDataSets() {
		return dataSets;
	}

	public JComboBox getBox() {
		return box;
	}
}
