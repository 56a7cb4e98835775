/*
 * Multiplies the molecular weight input by the nM input and by 0.0025, and writes the product to
 * three decimals once both inputs are non-empty.
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class Resuspension extends DoubleCell
{
public Resuspension()
{
	inputs.put("cRNA MolecularWeight",null);
	inputs.put("nM of cRNA", null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String weight = inputs.get("cRNA MolecularWeight").getValueAsString();
    if (weight.equals("")) return;
    String nM = inputs.get("nM of cRNA").getValueAsString();
    if (nM.equals("")) return;
    double weightValue = Double.valueOf(weight);
    double nMValue = Double.valueOf(nM);
    // For example, a weight of 10000 and 40 nM give 0.0025*10000*40 = "1000.000".
    setValue(String.format("%.3f",(0.0025*weightValue*nMValue)));
}
}
