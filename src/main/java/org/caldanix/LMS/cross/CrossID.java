/*
 * A text cell that builds its value from two input cells and can look up its expressing strain in
 * the database.
 */
package org.caldanix.LMS.cross;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class CrossID extends TextCell {

	public CrossID(){
		this("");
	}
	/**
	 * Registers the two input slots read by stateChanged; each stays null until another cell is
	 * bound to it.
	 */
	public CrossID(String id) {
		super(id);
		inputs.put("OffSpringStrain", null);
		inputs.put("Attempt", null);
	}

	/**
	 * Sets the value to strain_attempt only when both inputs are bound and non-empty (for example,
	 * S1 and 2 give S1_2); otherwise the value is left unchanged.
	 */
	@Override public void stateChanged(ChangeEvent ce){
		CellBase base = inputs.get("OffSpringStrain");
		if (base != null){
			String strain = base.getValueAsString();
			base = inputs.get("Attempt");
			if (base != null){
				String attempt = base.getValueAsString();
				if (!strain.equals("") && !attempt.equals("")){
					setValue(strain + "_" + attempt);
				}
			}
		}
	}
	
	/**
	 * Returns the ExpressingStrain of the Crossing row whose CrossID equals this cell's value, or
	 * an empty string when no row matches; database errors propagate to the caller.
	 */
	public String getProgenitor() throws Exception {
		String sql = String.format("Select ExpressingStrain from Crossing where CrossID = '%s'",quoteLiteral(this.getValueAsString()));
		ResultSet rs = MySql.getMySql().execute(sql);
		if (rs.next()){
			return rs.getString(1);
		}
		else {
			return "";
		}
	}

	/**
	 * Escapes a value for a single-quoted SQL literal: backslashes and quotes are doubled and NUL
	 * becomes backslash-0, so a'b becomes a''b; null gives an empty string.
	 */
	private static String quoteLiteral(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int i = 0; i < value.length(); ++i) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("''"); break;
				case '\0': sb.append("\\0"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	

}
