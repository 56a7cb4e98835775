package org.caldanix.LMS.primer;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * The insert of a plasmid: the DNA from the left primer to the right one. It is usable when the
 * row's restriction enzyme does not cut inside it.
 */
public class PlasmidSeq extends TextCell {

	public PlasmidSeq() {
		this("");
	}

	public PlasmidSeq(String seq) {
		super(seq);
		inputs.put("RestrictionEnzyme", null);
	}

	/** from a DNA cell takes its trimmed DNA; any other change only notifies this cell's listeners */
	@Override
	public void stateChanged(ChangeEvent ce) {
		if (ce.getSource() instanceof DNA) {
			setValue(((DNA)ce.getSource()).getTrimmedDNA());
		} else {
			setValue(getValue());
		}
	}

	public boolean isUsable() {
		String seq = getValueAsString().toLowerCase();
		if (seq.equals("")) {
			return false;
		}
		RestrictionEnzyme enzyme = (RestrictionEnzyme)inputs.get("RestrictionEnzyme");
		String site = enzyme == null ? null : enzyme.getSequence();
		return site == null || site.equals("") || !seq.contains(site.toLowerCase());
	}
}
