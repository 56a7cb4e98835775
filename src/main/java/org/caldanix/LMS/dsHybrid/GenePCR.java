/*
 * Writes a quarter of the gene anneal volume input, to three decimals, once that input is
 * non-empty; an input of 50 gives "12.500".
 */
package org.caldanix.LMS.dsHybrid;

import javax.swing.event.ChangeEvent;

import org.caldanix.LMS.DoubleCell;

public class GenePCR extends DoubleCell
{
public GenePCR()
{
	inputs.put("8ug Gene PCR Anneal Volume",null);
}
@Override
public void stateChanged(ChangeEvent event)
{
    String vol = inputs.get("8ug Gene PCR Anneal Volume").getValueAsString();
    if (vol.equals("")) return;
    setValue(String.format("%.3f",Double.valueOf(vol)/4.0));
}
}
