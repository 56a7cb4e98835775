package org.caldanix.spreadsheet.config;

import java.util.LinkedHashMap;

import org.jdom2.Element;

/**
 * A copy of selected rows into the sheet of another panel:
 * &lt;Transfer name panel repeat required&gt;&lt;Map from to/&gt;...&lt;/Transfer&gt;.
 */
public class Transfer {

	public Transfer(Element ele) {
		name = ele.getAttributeValue("name");
		panelClass = ele.getAttributeValue("panel");
		String r = ele.getAttributeValue("repeat");
		if (r == null) {
			repeat = 1;
		} else if (r.matches("\\d+")) {
			repeat = Integer.valueOf(r);
		} else {
			repeat = r;
		}
		String req = ele.getAttributeValue("required");
		required = req == null || req.trim().isEmpty() ? new String[0] : req.trim().split("\\s*,\\s*");
		for (Element m : ele.getChildren("Map")) {
			pairs.put(m.getAttributeValue("from"), m.getAttributeValue("to"));
		}
	}

	public String getName() {
		return name;
	}

	public String getPanelClass() {
		return panelClass;
	}

	/** source header to destination header */
	public LinkedHashMap<String,String> getPairs() {
		return pairs;
	}

	/** an Integer count of copies per row, or the header of the column that holds the count */
	public Object getRepeat() {
		return repeat;
	}

	/** headers that must have data for a row to be copied */
	public String[] getRequired() {
		return required;
	}

	String name;
	String panelClass;
	Object repeat;
	String[] required;
	LinkedHashMap<String,String> pairs = new LinkedHashMap<String,String>();
}
