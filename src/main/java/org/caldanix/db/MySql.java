package org.caldanix.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The one shared JDBC connection to the lab database (MariaDB).
 * Settings: system properties lms.db.url, lms.db.user, lms.db.password.
 */
public class MySql {

	static MySql mySql;

	Connection connection;

	private MySql() throws Exception {
		String url = System.getProperty("lms.db.url", "jdbc:mariadb://localhost:3306/labsharedb");
		String user = System.getProperty("lms.db.user", "lms");
		String password = System.getProperty("lms.db.password", "lms");
		connection = DriverManager.getConnection(url, user, password);
	}

	public static synchronized MySql getMySql() throws Exception {
		if (mySql == null) {
			mySql = new MySql();
		}
		return mySql;
	}

	/**
	 * Runs a query and returns its ResultSet, or runs an update/insert/delete and returns null.
	 * Each call has its own Statement, so a caller may run queries while an earlier ResultSet is open.
	 */
	public ResultSet execute(String sql) throws Exception {
		Statement statement = connection.createStatement();
		try {
			if (statement.execute(sql)) {
				statement.closeOnCompletion();
				return statement.getResultSet();
			}
		} catch (Exception e) {
			statement.close();
			throw e;
		}
		statement.close();
		return null;
	}

	public PreparedStatement getStatement(String sql) throws Exception {
		return connection.prepareStatement(sql);
	}
}
