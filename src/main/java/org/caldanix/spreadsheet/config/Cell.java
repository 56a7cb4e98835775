package org.caldanix.spreadsheet.config;

import org.jdom2.Element;

/**
 * A cell of a sheet that is not in the table, from a &lt;Cell label class default listeners&gt; element;
 * the sheet's model keeps one per label (e.g. "Project").
 */
public class Cell {

	public Cell(Element ele) throws Exception {
		label = ele.getAttributeValue("label");
		String cls = ele.getAttributeValue("class");
		cellClass = Class.forName(cls == null ? "org.caldanix.LMS.TextCell" : cls);
		defaultValue = ele.getAttributeValue("default");
		String l = ele.getAttributeValue("listeners");
		listeners = l == null || l.trim().isEmpty() ? new String[0] : l.trim().split("\\s*,\\s*");
	}

	public Object newObject() throws Exception {
		return cellClass.getDeclaredConstructor().newInstance();
	}

	public String getLabel() {
		return label;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/** headers of the columns that listen to this cell */
	public String[] getListeningColumns() {
		return listeners;
	}

	String label;
	Class cellClass;
	String defaultValue;
	String[] listeners;
}
