/*
 * Text cell showing the BoxRow value of the first GlycerolStock row whose Line equals the "DNA ID"
 * input, looked up again on each change of that input.
 */
package notused;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;

public class BoxRow extends TextCell
{
	public BoxRow()
	{
		inputs.put("DNA ID", null);
	}
	public void stateChanged(ChangeEvent ce)
	{
		String dnaid = inputs.get("DNA ID").getValueAsString();
		if (!dnaid.equals(""))
		{
			String sql = String.format("Select BoxRow from GlycerolStock where Line='%s'",escape(dnaid));
			try
			{
				ResultSet rs = MySql.getMySql().execute(sql);
				if (rs.next())
				{
					String box = rs.getString("BoxRow");
					setValue(box);
					return;
				}
			}
			catch (Exception e) {}
		}
		// An empty ID, no matching row and any query error all clear the cell.
		setValue("");
	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}
}
