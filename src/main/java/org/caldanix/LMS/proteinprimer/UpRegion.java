package org.caldanix.LMS.proteinprimer;

import org.caldanix.LMS.primer.DNA;
import org.caldanix.spreadsheet.CellBase;

/**
 * The genomic region above the gene, with the place of the row's RPrimer (reverse complement)
 * in it.
 */
public class UpRegion extends org.caldanix.LMS.intergenic.UpRegion {

	public UpRegion() {
		inputs.put("RPrimer", null);
	}

	/** where the reverse complement of the RPrimer starts in this region, -1 when it is not in it */
	public int getIndex() {
		CellBase primer = inputs.get("RPrimer");
		String p = primer == null ? "" : DNA.complement(primer.getValueAsString().toLowerCase());
		return p.equals("") ? -1 : getValueAsString().toLowerCase().indexOf(p);
	}
}
