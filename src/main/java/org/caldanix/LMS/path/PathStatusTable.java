package org.caldanix.LMS.path;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.caldanix.LMS.trace.Tracer;
import org.caldanix.db.MySql;

/**
 * The pipeline status of a list of genes: one row per gene, one PathStatus column per step of the
 * construct's walk. Arguments: the construct type ("Plasmid" for promoter constructs, "Fosmid"
 * for protein constructs), and the table and column that list the genes (e.g. TFs Gene).
 */
public class PathStatusTable {

	DefaultTableModel model;

	public PathStatusTable(String constructType, String dbTable, String geneColumn) throws Exception {
		PreparedStatement check = MySql.getMySql().getStatement(
				"select count(*) from information_schema.columns where table_schema=database() and table_name=? and column_name=?");
		check.setString(1, dbTable);
		check.setString(2, geneColumn);
		ResultSet rs = check.executeQuery();
		rs.next();
		if (rs.getInt(1) == 0) {
			check.close();
			throw new Exception(String.format("no column %s in table %s", geneColumn, dbTable));
		}
		check.close();
		boolean fosmid = constructType.equalsIgnoreCase("Fosmid");
		Tracer tracer = new Tracer();
		rs = MySql.getMySql().execute(String.format("select distinct `%s` from `%s` order by 1", geneColumn, dbTable));
		while (rs.next()) {
			String gene = rs.getString(1);
			List<PathStatus> steps = fosmid ? tracer.fosmidSteps(gene) : tracer.plasmidSteps(gene);
			if (model == null) {
				model = newModel(steps);
			}
			Object[] row = new Object[steps.size() + 1];
			row[0] = gene;
			for (int i = 0; i < steps.size(); i++) {
				row[i + 1] = steps.get(i);
			}
			model.addRow(row);
		}
		if (model == null) {
			model = newModel(fosmid ? tracer.fosmidSteps("") : tracer.plasmidSteps(""));
		}
	}

	static DefaultTableModel newModel(List<PathStatus> steps) {
		DefaultTableModel ret = new DefaultTableModel() {
			@Override
			public Class<?> getColumnClass(int c) {
				return c == 0 ? String.class : PathStatus.class;
			}

			@Override
			public boolean isCellEditable(int r, int c) {
				return c > 0;
			}
		};
		ret.addColumn("Gene");
		for (PathStatus step : steps) {
			ret.addColumn(step.getTable());
		}
		return ret;
	}

	public TableModel getModel() {
		return model;
	}
}
