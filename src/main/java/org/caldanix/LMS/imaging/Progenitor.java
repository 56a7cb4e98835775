/*
 * Looks up the progenitor of the strain named in the source cell by querying the Strain table, and
 * shows the result in this cell.
 */
package org.caldanix.LMS.imaging;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;

public class Progenitor extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		CellBase base = (CellBase)ce.getSource();
		String strain = base.getValueAsString();
		// escape backslashes and quotes so the strain cannot break out of the SQL literal
		String escaped = strain == null ? null : strain.replace("\\", "\\\\").replace("'", "\\'");
		// The escaped text goes inside single quotes in the WHERE clause. A null strain is
		// formatted as the literal text null.
		String sql = String.format("Select Progenitor from Strain where StrainID='%s'",escaped);
		try {
			ResultSet rs = MySql.getMySql().execute(sql);
			// Only the first row is read. When no row matches, the previous value stays.
			if (rs.next()) {
				String prog = rs.getString("Progenitor");
				this.setValue(prog);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			this.setValue((String)null);
		}
	}

}
