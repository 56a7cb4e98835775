/*
 * Text cell recomputed on each change as Directory joined with Aligned.toTranscriptome.out.bam,
 * the name submitMerge gives a merged transcriptome whose inputs carry that name.
 */
package org.caldanix.LMS.RNASeq.merged;

import java.io.File;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class XomeBAM extends TextCell {

	public XomeBAM() {
		inputs.put("Directory", null);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent event) {
		String dir = inputs.get("Directory").getValueAsString();
		File file = new File(dir, "Aligned.toTranscriptome.out.bam");
		this.setValue(file.getPath());
	}

}
