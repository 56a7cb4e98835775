package org.caldanix.LMS.rescue;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * Rescue ID BombID_Plate, e.g. 'DNA12_1_3' for plate 3 of bomb 'DNA12_1'.
 */
public class RescueID extends TextCell {

	public RescueID() {
		this("");
	}

	public RescueID(String id) {
		super(id);
		inputs.put("BombID", null);
		inputs.put("Plate", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String bomb = getBombID();
		String plate = inputs.get("Plate") == null ? "" : inputs.get("Plate").getValueAsString();
		if (!bomb.equals("") && !plate.equals("")) {
			setValue(bomb + "_" + plate);
		}
	}

	/** the BombID column of the row, else the ID without its plate */
	public String getBombID() {
		CellBase bomb = inputs.get("BombID");
		if (bomb != null && !bomb.getValueAsString().equals("")) {
			return bomb.getValueAsString();
		}
		return removeSuffix(getValueAsString());
	}
}
