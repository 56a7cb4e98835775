/*
 * Shows the tracking status of a cross: when a CrossID cell changes, it looks up the Crossing row
 * in LMSTracking that matches the Project input and that cross ID, and displays its Status.
 */
package org.caldanix.LMS.generation;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.LMS.cross.CrossID;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class CrossStatus extends TextCell {
	public CrossStatus() {
		inputs.put("Project", null);
	}

	// escape a value for use inside a single-quoted SQL literal
	private static String escape(String value) {
		// Backslashes are doubled and single quotes are doubled, so it's becomes it''s.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = inputs.get("Project");
		String proj = base.getValueAsString();
		Object source = ce.getSource();
		// Events from other sources are ignored, so the status stays as it was.
		if (source instanceof CrossID) {
			CrossID crossID = (CrossID)source;
			String key = crossID.getValueAsString();
			String sql = String.format("select * from LMSTracking where DBTable='Crossing' and Project='%s' and ID='%s'",escape(proj),escape(key));
			try {
				ResultSet rs = MySql.getMySql().execute(sql);
				// Only the first matching row is read; no match or a failed query blanks the cell.
				if (rs.next()) {
					String v = rs.getString("Status");
					setValue(v);
				} else {
					setValue("");
				}
			} catch (Exception exc) {
				exc.printStackTrace();
				setValue("");
			}
			
		}
	}

}
