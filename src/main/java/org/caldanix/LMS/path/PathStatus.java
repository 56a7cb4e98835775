package org.caldanix.LMS.path;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.caldanix.db.MySql;

/**
 * The rows one pipeline table holds for a gene, and their tracking: the status is the most
 * advanced LMSTracking status of the rows ("None" without rows, "Untracked" when no row has one);
 * each reason is a row's ID with its status and reason.
 */
public class PathStatus {

	/** most advanced first */
	static final List<String> ORDER = Arrays.asList("Complete", "InProgress", "Active", "Pending", "Failed", "Discontinued", "Not Relevant", "ToBeDeleted", "None");

	String table;
	String status;
	List<String> ids;
	List<String> reasons = new ArrayList<String>();

	public PathStatus(String table, List<String> ids) throws Exception {
		this.table = table;
		this.ids = ids;
		status = ids.isEmpty() ? "None" : "Untracked";
		PreparedStatement ps = MySql.getMySql().getStatement("select Status,Reason from LMSTracking where DBTable=? and ID=?");
		for (String id : ids) {
			ps.setString(1, table);
			ps.setString(2, id);
			ResultSet rs = ps.executeQuery();
			String s = null;
			String reason = null;
			if (rs.next()) {
				s = rs.getString("Status");
				reason = rs.getString("Reason");
			}
			if (s != null && ORDER.contains(s) && (!ORDER.contains(status) || ORDER.indexOf(s) < ORDER.indexOf(status))) {
				status = s;
			}
			String line = id + ": " + (s == null ? "untracked" : s);
			reasons.add(reason == null || reason.isEmpty() ? line : line + " - " + reason);
		}
		ps.close();
		if (ids.isEmpty()) {
			reasons.add("no " + table + " row");
		}
	}

	public String getStatus() {
		return status;
	}

	public String getTable() {
		return table;
	}

	public List<String> getReasons() {
		return reasons;
	}

	public int getCount() {
		return ids.size();
	}

	@Override
	public String toString() {
		return ids.isEmpty() ? status : String.format("%s (%d)", status, ids.size());
	}
}
