/*
 * Looks up the checksum for the file named by the source cell's path in the Md5sums input cell and
 * stores it here.
 */
package org.caldanix.LMS.hiseq;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class FileMd5sum extends TextCell {
	
	public FileMd5sum() {
		this("");
	}
	
	public FileMd5sum(String v) {
		super(v);
		// The slot starts empty and must hold an Md5sums cell before a non-empty path arrives.
		this.inputs.put("Md5sums", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String filePath = ((CellBase)ce.getSource()).getValueAsString();
		// An empty path leaves the value unchanged.
		if (filePath.equals("")) {
			return;
		}
		File file = new File(filePath);
		Md5sums sumsCell = (Md5sums)this.inputs.get("Md5sums");
		// Only the file name, not its directory, is used as the lookup key.
		this.setValue(sumsCell.getMd5(file.getName()));
	}

}
