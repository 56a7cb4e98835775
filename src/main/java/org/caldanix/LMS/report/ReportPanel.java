/*
 * Builds one read-only table per configured query, stacked top to bottom, each titled with
 * query[0] and filled by running query[1] against the database.
 */
package org.caldanix.LMS.report;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.caldanix.db.MySql;
import org.caldanix.report.config.Report;

/**
 * A report tab: one table of results per query of the config.
 */
public class ReportPanel extends JPanel {

	public ReportPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	/**
	 * Adds to whatever tables are already shown; calling it again appends another set rather than
	 * replacing them.
	 */
	public void setConfig(Report report) throws Exception {
		for (String[] query : report.getQueries()) {
			DefaultTableModel model = new DefaultTableModel();
			ResultSet rs = MySql.getMySql().execute(query[1]);
			ResultSetMetaData meta = rs.getMetaData();
			for (int c = 1; c <= meta.getColumnCount(); c++) {
				model.addColumn(meta.getColumnLabel(c));
			}
			while (rs.next()) {
				Object[] row = new Object[meta.getColumnCount()];
				for (int c = 1; c <= row.length; c++) {
					// JDBC columns are 1-based, so column c lands at index c - 1.
					row[c - 1] = rs.getObject(c);
				}
				model.addRow(row);
			}
			JTable table = new JTable(model);
			// Disabling the table stops editing and selection.
			table.setEnabled(false);
			JScrollPane scroll = new JScrollPane(table);
			scroll.setBorder(BorderFactory.createTitledBorder(query[0]));
			add(scroll);
		}
	}
}
