package org.caldanix.report.config;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.caldanix.LMS.report.ReportPanel;

/**
 * A read-only tab of query results: &lt;Report title panel&gt;&lt;Query label sql/&gt;...&lt;/Report&gt;.
 * panel defaults to org.caldanix.LMS.report.ReportPanel.
 */
public class Report {

	public Report(Element ele) throws Exception {
		title = ele.getAttributeValue("title");
		String panel = ele.getAttributeValue("panel");
		panelClass = Class.forName(panel == null ? "org.caldanix.LMS.report.ReportPanel" : panel);
		for (Element q : ele.getChildren("Query")) {
			queries.add(new String[]{q.getAttributeValue("label"), q.getAttributeValue("sql")});
		}
	}

	public String getTitle() {
		return title;
	}

	public ReportPanel newPanel() throws Exception {
		return (ReportPanel)panelClass.getDeclaredConstructor().newInstance();
	}

	/** label and SQL of each query */
	public List<String[]> getQueries() {
		return queries;
	}

	String title;
	Class panelClass;
	List<String[]> queries = new ArrayList<String[]>();
}
