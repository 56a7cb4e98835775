/*
 * Text cell that accepts any input and ignores changes in other cells; the one-argument
 * constructor passes its initial value to TextCell.
 */
package notused;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class RestrictionSequence extends TextCell {

	public RestrictionSequence(String n)
	{
		super(n);
	}
	public RestrictionSequence()
	{
		this("");
	}

	@Override
	public boolean validate(String newValue) {
		return true;
	}

	@Override
	public void stateChanged(ChangeEvent ce) {

	}

}
