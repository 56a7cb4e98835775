/*
 * Copies the progenitor of whichever CrossID fires a change into this cell; a failed lookup is
 * ignored and the old value is kept.
 */
package org.caldanix.LMS.cross;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class Progenitor extends TextCell {

	@Override public void stateChanged(ChangeEvent event){
		Object source = event.getSource();
		if (source instanceof CrossID){
			CrossID crossID = (CrossID)source;
			try {
				String progen = crossID.getProgenitor();
				setValue(progen);
			}
			catch(Exception ex){
				
			}
		}
	}
}
