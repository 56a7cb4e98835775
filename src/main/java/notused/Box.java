/*
 * Shows the Box value of the first GlycerolStock row whose Line equals the "DNA ID" input, and
 * looks it up again each time that input changes.
 */
package notused;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.db.MySql;

public class Box extends IntegerCell
{
	public Box()
	{
		inputs.put("DNA ID", null);
	}
	public void stateChanged(ChangeEvent ce)
	{
		String dnaid = inputs.get("DNA ID").getValueAsString();
		if (!dnaid.equals(""))
		{
			String sql = String.format("Select Box from GlycerolStock where Line='%s'",escape(dnaid));
			try
			{
				ResultSet rs = MySql.getMySql().execute(sql);
				if (rs.next())
				{
					String box = rs.getString("Box");
					setValue(box);
					return;
				}
			}
			catch (Exception e) {}
		}
		// Reached for an empty ID, for no matching row and for any query error, so in all of these
		// cases the cell is cleared.
		setValue("");
	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}
}
