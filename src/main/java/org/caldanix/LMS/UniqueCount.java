package org.caldanix.LMS;

import javax.swing.event.ChangeEvent;

import org.caldanix.spreadsheet.CellBase;
import org.caldanix.spreadsheet.UniqueKeyModel;

public class UniqueCount extends IntegerCell 
{
	public UniqueCount()
	{
		this("");
	}
	public UniqueCount(String id)
	{
		super(id);
	}

	@Override
	public void stateChanged(ChangeEvent ce) 
	{
		CellBase base = (CellBase) ce.getSource();
		if (base != null)
		{
			UniqueKeyModel uniqueKeyModel = (UniqueKeyModel) getModel();
			int n = 0;
			try 
			{
				// Asks the model for the next number for the source's key in this row. On failure,
				// nothing is written.
				n = uniqueKeyModel.next(base.getColumn(), getColumn(), base.getRow());
			} 
			catch (Exception exc) 
			{
				exc.printStackTrace();
				return;
			}
			setValue(Integer.toString(n));
			unlock();
		}
	}

}
