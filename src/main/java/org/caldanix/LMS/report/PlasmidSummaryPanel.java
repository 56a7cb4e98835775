/*
 * Report panel showing one table row of counts for plasmid constructs: distinct strains,
 * transcripts, genes, TF genes and TF genes whose name starts with nhr. The constructor adds the
 * columns from columnHeadings, then, for each row label, runs one query per non-label column and
 * appends its Count value. Query cl-1 fills heading cl, so sql and columnHeadings must stay in
 * step.
 */
package org.caldanix.LMS.report;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.caldanix.db.MySql;

public class PlasmidSummaryPanel extends ReportPanel {

	public PlasmidSummaryPanel() throws Exception {
		
		DefaultTableModel model = new DefaultTableModel();
		JTable table = new JTable(model);
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane);
		
		for (int hd=0; hd<columnHeadings.length; hd++) {
			model.addColumn(columnHeadings[hd]);
		}
		
		for (int rl=0; rl<rowLabels.length; rl++) {
			Vector row = new Vector();
			row.add(rowLabels[rl]);
			// Column 0 holds the row label, so column 1 (Strains) runs sql[0] and column 5 (NHRs)
			// runs sql[4].
			for (int cl=1; cl<columnHeadings.length; cl++) {
				ResultSet rs = MySql.getMySql().execute(sql[cl-1]);
				try {
					if (rs.next()) {
						int count = rs.getInt("Count");
						row.add(new Integer(count));
					}
				} finally {
					// The statement behind the result set is closed as well, so each query
					// releases both.
					Statement st = rs.getStatement();
					rs.close();
					if (st != null) {
						st.close();
					}
				}
			}
			model.addRow(row);
		}	
		
	}
	
	static String[] columnHeadings = {"Plasmid", "Strains", "Transcrpts", "Genes", "TFs", "NHRs"};
	static String[] rowLabels = {"Total"};
	/**
	 * Each query names its result Count, which the constructor reads by that label.
	 */
	static String[] sql = {"select count(distinct StrainID) Count from Strain where ConstructType='Plasmid'",
						   "select count(distinct Plasmid.Transcript) Count from Strain join Plasmid on Strain.ConstructID=Plasmid.PlasmidID where Strain.ConstructType='Plasmid'",
						   "select count(distinct Strain.Gene) Count from Strain join Plasmid on Strain.ConstructID=Plasmid.PlasmidID where Strain.ConstructType='Plasmid'",
						   "select count(distinct TFs.Gene) Count from (select distinct Strain.Gene from Strain join Plasmid on Strain.ConstructID=Plasmid.PlasmidID where Strain.ConstructType='Plasmid') J join TFs on TFs.Gene=J.Gene",
						   "select count(distinct T.Gene) Count from (select distinct Strain.Gene from Strain join Plasmid on Strain.ConstructID=Plasmid.PlasmidID where Strain.ConstructType='Plasmid') J join (select * from TFs where Gene like 'nhr%' ) T on T.Gene=J.Gene"};
}
