package org.caldanix.LMS.flyRNA;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.IntegerCell;
import org.caldanix.LMS.models.FlyRNASampleModel;
import org.caldanix.spreadsheet.CellBase;

public class SampleNumber extends IntegerCell {
	
	public SampleNumber() {
		this("");
	}
	
	public SampleNumber(String id) {
		super(id);
		inputs.put("StrainID",null);
		inputs.put("Stage",null);
	}
	
	/**
	 * respond to a stateChange event
	 * @param ce the StateChange event
	 */
	public void stateChanged(ChangeEvent ce) {
		// StrainID and Stage must both be linked and non-empty; otherwise the cell keeps its
		// current value.
		CellBase base = inputs.get("StrainID");
		if (base == null) return;
		String strain = base.getValueAsString();
		if (strain.equals("")) return;
		
		base = inputs.get("Stage");
		if (base == null) return;
		String stage = base.getValueAsString();
		if (stage.equals("")) return;
		
		// have all needed inputs
		FlyRNASampleModel sampleModel = (FlyRNASampleModel)this.getModel();
		// get the next value of Sample
		
		int sample = 0;
		// If nextSample fails, the trace is printed and the cell keeps its current value.
		try {
			sample = sampleModel.nextSample(strain,stage, getRow());
		} catch(Exception exc) {
			exc.printStackTrace();
			return;
		}
		this.setValue(Integer.toString(sample));
		unlock();	
	}

}
