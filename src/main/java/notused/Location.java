/*
 * Integer cell that accepts empty text or any text that Integer.parseInt reads, and accepts
 * everything when the inherited validate flag is off; it ignores input changes.
 */
package notused;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;

public class Location extends  IntegerCell {

	public Location()
	{
		this("");
	}
	public Location(String value)
	{
		super(value);
	}

	@Override
	public boolean validate(String newValue) {
		if (!validate)
		{
			return true;
		}
		if (newValue.equals(""))
		{
			return true;
		}
		try
		{
			Integer.parseInt(newValue);
			return true;
		}
		catch (Exception exc)
		{
			return false;
		}
	}

	@Override
	public void stateChanged(ChangeEvent event) {

	}

}
