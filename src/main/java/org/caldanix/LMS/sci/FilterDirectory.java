/*
 * Derived cell naming the filtered_sam subfolder of an alignment directory. A static lookup also
 * reads the stored FilterDirectory for an alignment ID from sciAlignment.
 */
package org.caldanix.LMS.sci;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

public class FilterDirectory extends TextCell {

	public FilterDirectory() {
		inputs.put("AlignDirectory", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent ce) {
		String align = inputs.get("AlignDirectory").getValueAsString();
		if (align.equals("")) {
			return;
		}
		
		File dir = new File(align, "filtered_sam");
		this.setValue(dir.getPath());
	}
	
	/**
	 * Returns the first matching row's path, or an empty string when none matches; SampleID uses
	 * it to find each alignment's BAM files.
	 */
	public static String getDirectory(String alignID) throws Exception {
		MySql sw = MySql.getMySql();
		PreparedStatement state = sw.getStatement("Select FilterDirectory from sciAlignment where alignmentID = ?");
		state.setString(1, alignID);
		ResultSet rs = state.executeQuery();
		if (rs.next()) {
			return rs.getString("FilterDirectory");
		}
		return "";
	}

}
