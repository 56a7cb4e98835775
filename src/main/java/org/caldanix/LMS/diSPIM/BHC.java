/*
 * A text cell that casts the change source to Segmenting and sets itself to "Ready" once that
 * source reads "Completed"; other values leave it unchanged.
 */
package org.caldanix.LMS.diSPIM;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class BHC extends TextCell 
{
	@Override
	public void stateChanged(ChangeEvent event) {
		Segmenting segmented = (Segmenting)event.getSource();
		if (segmented.getValueAsString().equals("Completed"))
		{
			this.setValue("Ready");
		}
	}

}
