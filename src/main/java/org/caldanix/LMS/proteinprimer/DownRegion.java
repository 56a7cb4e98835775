package org.caldanix.LMS.proteinprimer;

import org.caldanix.spreadsheet.CellBase;

/**
 * The genomic region below the gene, with the place of the row's LPrimer in it.
 */
public class DownRegion extends org.caldanix.LMS.intergenic.DownRegion {

	public DownRegion() {
		inputs.put("LPrimer", null);
	}

	/** where the LPrimer starts in this region, -1 when it is not in it */
	public int getIndex() {
		CellBase primer = inputs.get("LPrimer");
		String p = primer == null ? "" : primer.getValueAsString().toLowerCase();
		return p.equals("") ? -1 : getValueAsString().toLowerCase().indexOf(p);
	}
}
