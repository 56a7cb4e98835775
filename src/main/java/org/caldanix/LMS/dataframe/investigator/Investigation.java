package org.caldanix.LMS.dataframe.investigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.caldanix.LMS.dataframe.DataSet;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Data sets over the same genes, row for row, and the gene first selected for viewing.
 */
public class Investigation {
	List<DataSet> dataSets = new ArrayList<>();
	int selectedRow;

	public Investigation(DataSet dataSet, int selectedRow) {
		dataSets.add(dataSet);
		this.selectedRow = selectedRow;
	}

	/**
	 * Reads {@code <Investigation><DataSet name="..." file="x.csv"/>...</Investigation>}; a
	 * relative file is taken from the XML's folder.
	 */
	public Investigation(File xml) throws Exception {
		Document doc = new SAXBuilder().build(xml);
		for (Element el : doc.getRootElement().getChildren("DataSet")) {
			File file = new File(el.getAttributeValue("file"));
			if (!file.isAbsolute()) file = new File(xml.getAbsoluteFile().getParentFile(), file.getPath());
			dataSets.add(new DataSet(el.getAttributeValue("name"), file));
		}
	}

	public List<DataSet> getDataSets() {
		return dataSets;
	}

	/**
	 * Null when no data set has the name.
	 */
	public DataSet getDataSet(String name) {
		for (DataSet ds : dataSets) {
			if (ds.toString().equals(name)) return ds;
		}
		return null;
	}

	public String[] getDataRowNames() {
		return dataSets.get(0).getRowNames();
	}

	public int getSelectedRow() {
		return selectedRow;
	}
}
