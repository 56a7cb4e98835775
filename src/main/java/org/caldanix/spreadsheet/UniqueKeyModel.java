/*
 * Computes the next count value for a key. It takes the largest count stored in the database table
 * for rows with that key, raises it to any larger count held in the other in-memory rows with the
 * same key, and returns one more.
 */
package org.caldanix.spreadsheet;

import java.sql.ResultSet;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.config.Column;

public class UniqueKeyModel extends SpreadSheetModel {
	
	public int next(int keyColumnIndex, int countColumnIndex, int row) throws Exception {
		Column countColumn = config.getColumn(countColumnIndex);
		Column keyColumn = config.getColumn(keyColumnIndex);
		CellBase base = (CellBase)getValueAt(row, keyColumnIndex);
		String keyValue = base.getValueAsString();
		
		// escape the key value so it stays a single string literal
		String escapedKey = keyValue.replace("\\", "\\\\").replace("'", "''");
		String sql = String.format("Select max(%s) max from %s where %s='%s'", countColumn.getDbColumn(),config.getDbTable(),keyColumn.getDbColumn(),escapedKey);
		
		ResultSet rs = MySql.getMySql().execute(sql);
		rs.next();
		// JDBC getInt returns 0 for SQL NULL, so a key with no stored rows starts at max 0 and,
		// with no larger in-memory count, yields 1.
		int max = rs.getInt("max");
		
		// look over all keys in memory that equal the key value
		int n = this.getRowCount();
		for(int r=0;r<n;r++) {
			// The row being numbered is skipped so its own current count never raises the result.
			if( r!= row ) {
				base = (CellBase)getValueAt(r, keyColumnIndex);
				String cellKey = base.getValueAsString();
				if ( ! cellKey.equals("") ) {
					if ( cellKey.equals(keyValue) ) {
						String cellCount = ((CellBase)getValueAt(r, countColumnIndex)).getValueAsString();
						if ( ! cellCount.equals("") ) {
							// Non-numeric count text throws NumberFormatException out of next.
							int count = Integer.valueOf(cellCount);
							if ( max < count ) {
								max = count;
							}
						}
					}
				}
			}
		}
		return max + 1;
	}

}
