/*
 * Integer cell that gives the next free number within a group defined by its notifier columns. On
 * a change it reads this row's notifier values and takes the largest stored number for that group
 * from the database table. It raises that to the largest number already in matching rows of the
 * model, then sets one more than the result.
 */
package org.caldanix.LMS;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;

import org.caldanix.db.MySql;
import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.config.Column;

public class UniqueIntegerCell extends IntegerCell 
{
	public void stateChanged(ChangeEvent ce) 
	{
		int row = getRow();
		List<Column> notifierColumns = getNotifiers();
		ArrayList<String> notifierValues = new ArrayList<String>();
		for (Column column : notifierColumns)
		{
			CellBase notifierCell = (CellBase) model.getValueAt(row, column.getColumn());
			String notifierValue = notifierCell.getValueAsString();
			// Any empty key stops the numbering and leaves the current value.
			if (notifierValue == null || notifierValue.equals(""))
			{
				return;
			}
			notifierValues.add(notifierValue);
		}

		StringBuilder builder = new StringBuilder();
		// Needs at least one notifier column; the first key starts the where clause and each
		// further key adds an and condition.
		builder.append(String.format("where %s='%s'",notifierColumns.get(0).getDbColumn(),escape(notifierValues.get(0))));
		for(int i=1; i<notifierValues.size(); i++)
		{
			builder.append(String.format("and %s='%s'",notifierColumns.get(i).getDbColumn(),escape(notifierValues.get(i))));
		}
		int max=0;
		String sql = String.format("Select max(%s) max from %s %s",getDBColumn(),getDBTable(),builder.toString());
		try
		{
			ResultSet rs = MySql.getMySql().execute(sql);
			// max() returns one row; for a group with no rows the value is NULL, which getInt
			// reads as 0.
			rs.next();
			max = rs.getInt("max");
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
			return;
		}

		// find the actual maximum value in this column with the given category
		int n = model.getRowCount();
		for (int r = 0; r < n; r++)
		{
			// Model rows other than this one are scanned as well, so numbers that are not yet in
			// the table still count.
			if (r != row)
			{
				boolean match = true;
				for (int c=0; c<notifierColumns.size(); c++)
				{
					Column notifierColumn = notifierColumns.get(c);
					String notifierValue = notifierValues.get(c);
					CellBase base = (CellBase) model.getValueAt(r, notifierColumn.getColumn());
					String cellKey = base.getValueAsString();
					if (cellKey.equals("") || !cellKey.equals(notifierValue))
					{
						match = false;
						break;
					}
				}
				if (match)
				{
					String cellCount = ((CellBase)model.getValueAt(r, getColumn())).getValueAsString();
					if (!cellCount.equals(""))
					{
						int count = Integer.valueOf(cellCount);
						if (max < count)
						{
							max = count;
						}
					}
				}
			}
		}
		// Example: a table maximum of 3 and a matching model row holding 5 give 6.
		setValue(Integer.toString(max+1));	
	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}
}
