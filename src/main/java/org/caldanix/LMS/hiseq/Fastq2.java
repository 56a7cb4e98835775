/*
 * Builds a path by putting the name of the second file in the FastqFile input into the directory
 * named by the source cell's text.
 */
package org.caldanix.LMS.hiseq;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.FileListCell;
import org.caldanix.LMS.TextCell;
import org.caldanix.spreadsheet.CellBase;

public class Fastq2 extends TextCell {

	public Fastq2() {	
		this("");
	}
	
	public Fastq2(String v) {
		super(v);
		// The FastqFile slot starts empty and must hold a FileListCell before a change event
		// arrives.
		this.inputs.put("FastqFile", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		File alignDir = new File( ((CellBase)ce.getSource()).getValueAsString());
		FileListCell fastqCell = (FileListCell)this.inputs.get("FastqFile");
		File[] files = (File[])fastqCell.getValue();
		// A list of fewer than two files leaves the value unchanged.
		if (files.length < 2) {
			return;
		}
		// Only the file name is kept, so file /in/y.fq with directory /out gives /out/y.fq.
		File fastqFile = new File(alignDir, files[1].getName());
		setValue(fastqFile.getPath());
	}
	
}
