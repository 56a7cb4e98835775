/*
 * Integer cell holding a design number for the transcript in its "Transcript" input. Validation
 * looks in the PrimerDesign table for a row with the same transcript and design. Each input change
 * asks the PrimerDesign model for the next number for that transcript and this row, writes that
 * number and then unlocks the cell.
 */
package org.caldanix.LMS;

import java.sql.ResultSet;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.models.PrimerDesign;
import org.caldanix.db.MySql;

public class Design extends IntegerCell {

	public Design()
	{
		this("");
	}
	public Design(String id)
	{
		super(id);
		inputs.put("Transcript", null);
	}

	@Override
	public boolean validate(String newValue) 
	{
		if (!validate)
		{
			return true;
		}
		Boolean ret = true;
		// A non-empty design is rejected if PrimerDesign already has a row with this design for this transcript.
		// A failed query leaves it accepted.
		if (newValue.equals(""))
		{
			return ret;
		}
		// The cast requires the Transcript input to be a Transcript cell.
		Transcript trans = (Transcript) inputs.get("Transcript");
		String transcript = trans.getValueAsString();
		try
		{
			String sql = String.format("Select Design from PrimerDesign where Transcript='%s' and Design='%s'",escape(transcript),escape(newValue));
			ResultSet rs = MySql.getMySql().execute(sql);
			ret = !rs.next();
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		return ret;
	}
	@Override
	public void stateChanged(ChangeEvent ce) {
		Transcript trans = (Transcript) inputs.get("Transcript");
		String transcript = trans.getValueAsString();
		PrimerDesign designModel = (PrimerDesign) getModel();
		// If nextDesign throws, this default makes the cell show "0".
		int design = 0;
		try
		{
			design = designModel.nextDesign(transcript,getRow());
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}
		setValue(Integer.toString(design));
		unlock();

	}
	private static String escape(String s)
	{
		return s.replace("\\", "\\\\").replace("'", "''");
	}

}
