/*
 * Shows the BoxColumn value of the first GlycerolStock row whose Line equals the "DNA ID" input,
 * and looks it up again each time that input changes.
 */
package notused;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.db.MySql;

public class BoxColumn extends IntegerCell
{
	public BoxColumn()
	{
		inputs.put("DNA ID", null);
	}
	public void stateChanged(ChangeEvent ce)
	{
		String dnaid = inputs.get("DNA ID").getValueAsString();
		if (!dnaid.equals(""))
		{
			// Backslashes and single quotes in the ID are doubled before it is placed inside the
			// quoted literal.
			String sql = String.format("Select BoxColumn from GlycerolStock where Line='%s'",escape(dnaid));
			try
			{
				ResultSet rs = MySql.getMySql().execute(sql);
				if (rs.next())
				{
					String box = rs.getString("BoxColumn");
					setValue(box);
					return;
				}
			}
			catch (Exception e) {}
		}
		setValue("");
	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}
}
