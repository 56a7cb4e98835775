package org.caldanix.LMS.models;

import java.sql.ResultSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.SpreadSheetModel;

/**
 * Screening sheet: hands out new RW strain names, above every RW strain of the Strain table, of
 * the sheet and of the names handed out and not given back.
 */
public class ScreenModel extends SpreadSheetModel {

	static final Pattern RW = Pattern.compile("RW(\\d+)");

	TreeSet<Integer> handedOut = new TreeSet<Integer>();

	public String nextRWStrain() throws Exception {
		int max = handedOut.isEmpty() ? 0 : handedOut.last();
		ResultSet rs = MySql.getMySql().execute("Select StrainID from Strain where StrainID like 'RW%'");
		while (rs.next()) {
			max = Math.max(max, number(rs.getString(1)));
		}
		for (int r = 0; r < getRowCount(); r++) {
			for (int c = 0; c < getColumnCount(); c++) {
				Object cell = getValueAt(r, c);
				if (cell instanceof CellBase) {
					max = Math.max(max, number(((CellBase)cell).getValueAsString()));
				}
			}
		}
		handedOut.add(max + 1);
		return "RW" + (max + 1);
	}

	/** gives back a name of nextRWStrain that is not used */
	public void returnRWStrain(String strain) {
		handedOut.remove(number(strain));
	}

	static int number(String strain) {
		Matcher m = RW.matcher(strain == null ? "" : strain.trim());
		return m.matches() ? Integer.parseInt(m.group(1)) : 0;
	}
}
