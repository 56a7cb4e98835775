/*
 * A text cell that joins its Gene, Progenitor and ImagedDate inputs into date_gene_progenitor,
 * with hyphens removed from the date. For example, date "ab-c", gene "x" and progenitor "y" give
 * "abc_x_y".
 */
package org.caldanix.LMS.diSPIM;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.TextCell;

/**
 * 
 * Name of results
 *
 */
public class Name extends TextCell 
{
	public Name()
	{
		inputs.put("Gene", null);
		inputs.put("Progenitor", null);
		inputs.put("ImagedDate", null);
	}
	
	@Override
	public void stateChanged(ChangeEvent event) 
	{
		String gene = inputs.get("Gene").getValueAsString();
		String prog = inputs.get("Progenitor").getValueAsString();
		String iDate = inputs.get("ImagedDate").getValueAsString();
		iDate = iDate.replaceAll("-", "");
		// If any part is empty, counting the date after hyphen removal, the previous value is
		// kept.
		if (prog.equals("") || gene.equals("") || iDate.equals("")) return;
		setValue(String.format("%s_%s_%s",iDate,gene,prog));
	}

}
