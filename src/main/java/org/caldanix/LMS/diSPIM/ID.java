package org.caldanix.LMS.diSPIM;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

/**
 * The ID of a diSPIM series: its Name. checkStatus reads the pipeline's state from the files that
 * its jobs leave in the row's Directory and sets Segmenting and Status (the lineaging job):
 * for a job J (segmenting, lineaging), a non-empty J.err means Error, J.done Completed, J.out
 * Started; without any of them the column is left as it is.
 */
public class ID extends TextCell {

	public ID() {
		inputs.put("Directory", null);
		inputs.put("Segmenting", null);
		inputs.put("Status", null);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		String name = ((CellBase)event.getSource()).getValueAsString();
		if (!name.equals("")) {
			setValue(name);
		}
	}

	public void checkStatus() throws Exception {
		File dir = new File(inputs.get("Directory").getValueAsString());
		if (!dir.isDirectory()) {
			throw new Exception(String.format("%s: no directory %s", getValueAsString(), dir));
		}
		setState(dir, "segmenting", inputs.get("Segmenting"));
		setState(dir, "lineaging", inputs.get("Status"));
	}

	static void setState(File dir, String job, CellBase cell) {
		String state = null;
		if (new File(dir, job + ".err").length() > 0) {
			state = "Error";
		} else if (new File(dir, job + ".done").exists()) {
			state = "Completed";
		} else if (new File(dir, job + ".out").exists()) {
			state = "Started";
		}
		if (state != null && !state.equals(cell.getValueAsString())) {
			cell.setValue(state);
		}
	}
}
