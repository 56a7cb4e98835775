/*
 * Fills this cell with the source cell's text, cut before its last underscore.
 */
package org.caldanix.LMS.hiseq;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class ExperimentAlias extends TextCell {

	@Override
	public void stateChanged(ChangeEvent ce) {
		String cDNA = ((CellBase)ce.getSource()).getValueAsString();
		// With no underscore the whole text is kept, so "A_B_3" gives "A_B" and "AB" stays "AB".
		int underscore = cDNA.lastIndexOf('_');
		this.setValue(underscore < 0 ? cDNA : cDNA.substring(0, underscore));
	}
}
