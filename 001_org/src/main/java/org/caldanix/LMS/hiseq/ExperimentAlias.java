package org.caldanix.LMS.hiseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class ExperimentAlias extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		String cDNA = ((CellBase)ce.getSource()).getValueAsString();
		this.setValue(cDNA.substring(0, cDNA.lastIndexOf('_')));
	}
}
