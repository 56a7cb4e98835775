/*
 * Adds the gene and GFP PCR input cells and writes the sum to three decimals, but only after both
 * inputs hold text.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class AnnealedOligos extends DoubleCell
{
public AnnealedOligos()
{
	inputs.put("2ug Gene PCR",null);
	inputs.put("2ug GFP PCR",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String gene = inputs.get("2ug Gene PCR").getValueAsString();
    if (gene.equals("")) return;
    String gfp = inputs.get("2ug GFP PCR").getValueAsString();
    if (gfp.equals("")) return;
    // For example, inputs 1.5 and 2.25 give "3.750".
    setValue(String.format("%.3f",(Double.valueOf(gfp)+Double.valueOf(gene))));
}
}
