/*
 * Renames values in one database table. contains checks whether any row holds a string in a
 * column, and change rewrites every matching cell through a parameterized update; table and column
 * names are formatted into the SQL text, and only the values are bound. The main method runs both
 * over each varchar column whose name contains Strain in one schema, swapping two strain IDs and
 * printing each table and column touched.
 */
package org.caldanix.LMS.qa;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.caldanix.db.MySql;

public class Table {

	String table;
	
	public Table(String table) {
		this.table = table;
	}
	
	/**
	 * Every row whose column equals from gets to; finally closes the statement even when execution
	 * fails.
	 */
	public void change(String column, String from, String to) throws Exception {
		String fmt = "update %s set %s = ? where %s = ?";
		String sql = String.format(fmt, this.table, column, column);
		MySql sw = MySql.getMySql();
		PreparedStatement state = sw.getStatement(sql);
		try {
			state.setString(1, to);
			state.setString(2, from);
			state.execute();
		} finally {
			state.close();
		}
	}
	
	/**
	 * True when at least one row matches, since only the first row is read.
	 */
	public boolean contains(String column, String value) throws Exception {
		String fmt = "Select %s from %s where %s = ?";
		String sql = String.format(fmt, column, this.table, column);
		MySql sw = MySql.getMySql();
		PreparedStatement state = sw.getStatement(sql);
		try {
			state.setString(1, value);
			ResultSet rs = state.executeQuery();
			boolean ret = rs.next();
			rs.close();
			return ret;
		} finally {
			state.close();
		}
	}
	public static void main(String[] args) throws Exception {
		String sql = "select * from information_schema.COLUMNS where COLUMN_NAME like '%Strain%' and TABLE_SCHEMA='labsharedb' and DATA_TYPE='varchar'";
		MySql sw = MySql.getMySql();
		ResultSet rs = sw.execute(sql);
		while (rs.next()) {
			String tableName = rs.getString("TABLE_NAME");
			Table table = new Table(tableName);
			String columnName = rs.getString("COLUMN_NAME");
			// Checking first limits the printout to columns that held the old ID.
			if (table.contains(columnName, "OP601")) {
				table.change(columnName, "OP601", "OP649");
				System.out.printf("OP601: %s\t%s\n", tableName, columnName);
			}
			if (table.contains(columnName, "OP602")) {
				table.change(columnName, "OP602", "OP650");
				System.out.printf("OP602: %s\t%s\n", tableName, columnName);
			}
		}
	}
}
