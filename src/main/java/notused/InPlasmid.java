/*
 * Boolean cell that depends on "Transcript" and "Design" input cells and gives their string
 * values; once its value is true, it makes itself read-only.
 */
package notused;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.BooleanCell;
import org.caldanix.spreadsheet.CellBase;

public class InPlasmid extends BooleanCell
{
	public InPlasmid()
	{
		inputs.put("Transcript", null);
		inputs.put("Design", null);
	}
	public boolean setValue(Object newValue)
	{
		boolean ret = super.setValue(newValue);
		// Nothing here makes the cell editable again if the value later turns false.
		if ((Boolean) getValue())
		{
			setEditable(false);
		}
		return ret;
	}
	public String getTranscript()
	{
		CellBase transcript = inputs.get("Transcript");
		return transcript.getValueAsString();
	}
	public String getDesign()
	{
		CellBase design = inputs.get("Design");
		return design.getValueAsString();
	}	
	public void stateChanged(ChangeEvent ce)
	{
		
	}

}
