/*
 * Derived cell whose value joins the WBGene and Design inputs with an underscore, recomputed on
 * each state change, e.g. G1 and D2 give G1_D2.
 */
package org.caldanix.LMS.proteinprimer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

public class ProteinPrimerID extends TextCell {
	
	public ProteinPrimerID() {
		this("");
	}

	public ProteinPrimerID(String val) {
		super(val);
		inputs.put("WBGene", null);
		inputs.put("Design", null);
	}

	@Override
	public void stateChanged(ChangeEvent ce) {
		String wbg = inputs.get("WBGene").getValueAsString();
		String nm = inputs.get("Design").getValueAsString();
		setValue(wbg + "_" + nm );
	}
}
